// Stand-in for the QuickSDK sign-in and billing SDK: the init notifier with the calls it receives.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
