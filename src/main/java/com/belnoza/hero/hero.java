/*
 * Startup order matters here: super.onCreate runs first, then the audio and voice classes get this
 * activity as context, and only then is the manifest meta-data read and the SDK manager built and
 * sent its own onCreate. Every later lifecycle callback calls the superclass before the manager,
 * while key presses are offered to the manager first.
 */
package com.belnoza.hero;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belnoza.audio.YMediaPlayer;
import com.belnoza.thirdmgr.YThirdMgr;
import com.belnoza.voice.YVoice;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Game activity on Cocos2dxActivity. It gives the music player and the voice chat their context,
 * builds the SDK backend from its manifest meta-data (sdkcode, productCode, productKey) and
 * forwards every lifecycle call to it.
 */
public class hero extends Cocos2dxActivity {
    private YThirdMgr _thirdMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YMediaPlayer.setContext(this);
        YVoice.setContext(this);
        Bundle meta;
        try {
            // Reads this activity's own manifest meta-data; if its entry declares none, metaData
            // is null and the next step fails with a NullPointerException.
            meta = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Turned into an unchecked exception, so startup stops here instead of running on
            // without a manager.
            throw new IllegalStateException(e);
        }
        // The constructor chooses and initialises the SDK backend at once; an sdkcode other than
        // the backend's code builds none, and the forwarded calls then do nothing.
        _thirdMgr = new YThirdMgr(this, meta.getString("sdkcode"), meta.getString("productCode"), meta.getString("productKey"));
        // Forwarded by hand because the manager did not exist yet when super.onCreate ran.
        _thirdMgr.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _thirdMgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        _thirdMgr.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        _thirdMgr.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        _thirdMgr.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        _thirdMgr.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        _thirdMgr.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _thirdMgr.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        _thirdMgr.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A false from the SDK leaves the key to the activity.
        return _thirdMgr.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        _thirdMgr.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        _thirdMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
