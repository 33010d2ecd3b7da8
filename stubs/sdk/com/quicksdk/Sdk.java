// Stand-in for the QuickSDK sign-in and billing SDK: init checks the product code and key, exit
// confirms at once, and the activity lifecycle calls are recorded.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Sdk {
    private static final Sdk instance = new Sdk();

    private boolean initialized;
    private final List<String> lifecycleCalls = new ArrayList<>();

    public static Sdk getInstance() {
        return instance;
    }

    /**
     * The notifier runs before init returns, with no network request, so a test sees onSuccess or
     * onFailed straight after this call.
     */
    public void init(Activity activity, String productCode, String productKey) {
        initialized = productCode != null && !productCode.isEmpty()
                && productKey != null && !productKey.isEmpty();
        if (initialized) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        } else {
            QuickSDK.getInstance().getInitNotifier().onFailed("product code or key is empty", "");
        }
    }

    boolean isInitialized() {
        return initialized;
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    /**
     * The lifecycle calls that reached the SDK, oldest first.
     */
    public List<String> getLifecycleCalls() {
        return lifecycleCalls;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycleCalls.add("onActivityResult");
    }

    public void onCreate(Activity activity) {
        lifecycleCalls.add("onCreate");
    }

    public void onStart(Activity activity) {
        lifecycleCalls.add("onStart");
    }

    public void onPause(Activity activity) {
        lifecycleCalls.add("onPause");
    }

    public void onResume(Activity activity) {
        lifecycleCalls.add("onResume");
    }

    public void onNewIntent(Intent intent) {
        lifecycleCalls.add("onNewIntent");
    }

    public void onStop(Activity activity) {
        lifecycleCalls.add("onStop");
    }

    public void onDestroy(Activity activity) {
        lifecycleCalls.add("onDestroy");
    }

    public void onRestart(Activity activity) {
        lifecycleCalls.add("onRestart");
    }
}
