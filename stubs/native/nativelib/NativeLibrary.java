// Stand-in for the game's native library (C++ on the Cocos2d-x engine): each native method that
// the shadows beside this file take over prints one line and is recorded here for tests.
package nativelib;

import java.util.ArrayList;
import java.util.List;

public class NativeLibrary {
    private static final List<String> calls = new ArrayList<>();

    static void call(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                line.append(", ");
            }
            Object arg = args[i];
            line.append(arg instanceof byte[] ? "byte[" + ((byte[]) arg).length + "]"
                    : String.valueOf(arg).replace("\n", "\\n"));
        }
        String text = line.append(')').toString();
        calls.add(text);
        System.out.println("native: " + text);
    }

    /**
     * The calls that reached the native side, oldest first, as "NAME(ARG, ARG)".
     */
    public static List<String> calls() {
        return calls;
    }
}
