// Stand-in for the game's native library: receives the voice events that YVoiceCallback hands over.
package nativelib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric these replace the native methods, so the engine's C++ side never receives the
 * voice event; each call is only added to the NativeLibrary log.
 */
@Implements(className = "com.belnoza.voice.YVoiceCallback")
public class ShadowYVoiceCallback {
    @Implementation
    protected static void nativeOnInitOK() {
        NativeLibrary.call("nativeOnInitOK");
    }

    @Implementation
    protected static void nativeOnInitFailed() {
        NativeLibrary.call("nativeOnInitFailed");
    }

    @Implementation
    protected static void nativeOnJoinOK(int error, String channel, String uid) {
        NativeLibrary.call("nativeOnJoinOK", error, channel, uid);
    }

    @Implementation
    protected static void nativeOnJoinFailed(int error, String channel, String uid) {
        NativeLibrary.call("nativeOnJoinFailed", error, channel, uid);
    }

    @Implementation
    protected static void nativeOnLeaveOne(int error, String channel, String uid) {
        NativeLibrary.call("nativeOnLeaveOne", error, channel, uid);
    }

    @Implementation
    protected static void nativeOnLeaveAll(int error, String channel, String uid) {
        NativeLibrary.call("nativeOnLeaveAll", error, channel, uid);
    }

    @Implementation
    protected static void nativeOnTick(int error, String channel, String uid) {
        NativeLibrary.call("nativeOnTick", error, channel, uid);
    }

    @Implementation
    protected static void nativeOnMemberJoin(String channel, String uid) {
        NativeLibrary.call("nativeOnMemberJoin", channel, uid);
    }

    @Implementation
    protected static void nativeOnMemberLeave(String channel, String uid) {
        NativeLibrary.call("nativeOnMemberLeave", channel, uid);
    }

    @Implementation
    protected static void nativeOnOtherVoiceOn(int error, String channel, String uid) {
        NativeLibrary.call("nativeOnOtherVoiceOn", error, channel, uid);
    }

    @Implementation
    protected static void nativeOnOtherVoiceOff(int error, String channel, String uid) {
        NativeLibrary.call("nativeOnOtherVoiceOff", error, channel, uid);
    }

    @Implementation
    protected static void nativeOnMyMicOn(int error, String channel, String uid) {
        NativeLibrary.call("nativeOnMyMicOn", error, channel, uid);
    }

    @Implementation
    protected static void nativeOnMyMicOff(int error, String channel, String uid) {
        NativeLibrary.call("nativeOnMyMicOff", error, channel, uid);
    }

    @Implementation
    protected static void nativeOnMyMicLevel(int error, String channel, String uid, int level) {
        NativeLibrary.call("nativeOnMyMicLevel", error, channel, uid, level);
    }
}
