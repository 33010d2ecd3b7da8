/*
 * Splash screen on a white background that hands over to the game activity when the SDK's splash
 * ends.
 */
package com.belnoza.hero;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor(){
        // 设置SplashActivity的背景色，注意不是透明的
        return Color.WHITE;
    }
    @Override
    public void onSplashStop(){
        Intent intent=new Intent(SplashActivity.this,hero.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back in the game does not return
        // here.
        SplashActivity.this.finish();
    }
}
