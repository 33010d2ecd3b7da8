// Stand-in for the game's native library: receives the SDK results that YThirdMgr hands over.
package nativelib;

import com.belnoza.thirdmgr.YThirdMgr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric runs these bodies in place of the native methods, so nothing reaches the game's C++
 * side; each call is only recorded.
 */
@Implements(YThirdMgr.class)
public class ShadowYThirdMgr {
    @Implementation
    protected static void nativeOnInitOK(String extra) {
        NativeLibrary.call("nativeOnInitOK", extra);
    }

    @Implementation
    protected static void nativeOnInitFailed(String message) {
        NativeLibrary.call("nativeOnInitFailed", message);
    }

    @Implementation
    protected static void nativeOnSwitchAccount(String uid) {
        NativeLibrary.call("nativeOnSwitchAccount", uid);
    }

    @Implementation
    protected static void nativeOnPayResult(int retval, String orderid) {
        NativeLibrary.call("nativeOnPayResult", retval, orderid);
    }

    @Implementation
    protected static void nativeOnLoginOK(String logininfo) {
        NativeLibrary.call("nativeOnLoginOK", logininfo);
    }

    @Implementation
    protected static void nativeOnLoginFailed() {
        NativeLibrary.call("nativeOnLoginFailed");
    }

    @Implementation
    protected static void nativeOnLogout() {
        NativeLibrary.call("nativeOnLogout");
    }

    @Implementation
    protected static void OnRealNameResult(String realnameinfo) {
        NativeLibrary.call("OnRealNameResult", realnameinfo);
    }

    @Implementation
    protected static void nativeOnAppExit() {
        NativeLibrary.call("nativeOnAppExit");
    }
}
