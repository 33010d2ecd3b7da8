// Stand-in for the game's native library: works out the box of rotated text and keeps the text
// pixels that TextBitmap hands over.
package nativelib;

import com.belnoza.graphics.TextBitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TextBitmap.class)
public class ShadowTextBitmap {
    private static int width;
    private static int height;
    private static byte[] pixels;

    /**
     * The box of a width by height text rotated by rotate degrees as Canvas.rotate turns it about
     * the text's top-left corner, and that corner's offsets, which keep all of the text inside:
     * {new width, new height, x offset, y offset}.
     */
    @Implementation
    protected static int[] nativeCalcRotate(int width, int height, float rotate) {
        double rad = Math.toRadians(rotate);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        double[] xs = {0, width * cos, -height * sin, width * cos - height * sin};
        double[] ys = {0, width * sin, height * cos, width * sin + height * cos};
        double minX = 0, maxX = 0, minY = 0, maxY = 0;
        for (int i = 1; i < 4; i++) {
            minX = Math.min(minX, xs[i]);
            maxX = Math.max(maxX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxY = Math.max(maxY, ys[i]);
        }
        int offX = ceil(-minX);
        int offY = ceil(-minY);
        int[] result = {ceil(maxX) + offX, ceil(maxY) + offY, offX, offY};
        NativeLibrary.call("nativeCalcRotate", width, height, rotate);
        return result;
    }

    /** Rounds up, ignoring the error that cos and sin leave at right angles. */
    private static int ceil(double value) {
        return (int) Math.ceil(value - 1e-9);
    }

    @Implementation
    protected static boolean nativeInitBitmapDC(int nWidth, int nHeight, byte[] pixels) {
        NativeLibrary.call("nativeInitBitmapDC", nWidth, nHeight, pixels);
        width = nWidth;
        height = nHeight;
        ShadowTextBitmap.pixels = pixels;
        return pixels.length >= nWidth * nHeight * 4;
    }

    public static int width() {
        return width;
    }

    public static int height() {
        return height;
    }

    public static byte[] pixels() {
        return pixels;
    }
}
