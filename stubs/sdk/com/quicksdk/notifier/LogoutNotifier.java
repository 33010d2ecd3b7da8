// Stand-in for the QuickSDK sign-in and billing SDK: the logout notifier with the calls it receives.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
