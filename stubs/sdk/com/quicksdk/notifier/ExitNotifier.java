// Stand-in for the QuickSDK sign-in and billing SDK: the exit notifier with the calls it receives.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
