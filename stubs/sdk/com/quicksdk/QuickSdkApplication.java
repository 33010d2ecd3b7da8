// Stand-in for the QuickSDK sign-in and billing SDK: its application class, a plain Application.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
