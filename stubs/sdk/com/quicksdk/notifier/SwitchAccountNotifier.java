// Stand-in for the QuickSDK sign-in and billing SDK: the notifier of a switch of account.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String message, String trace);
    void onCancel();
}
