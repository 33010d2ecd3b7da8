/*
 * Application entry point whose whole setup is inherited unchanged from QuickSdkApplication.
 */
package com.belnoza.hero;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
