/*
 * Static front end to the voice engine api for a single stored Activity. setContext must run
 * before init, because init hands that Activity to AlviVanManager.Init and the permission check
 * calls methods on it. init registers a YVoiceCallback before api.init, so engine events reach
 * that callback. Most methods return true only when the api's error code is 0.
 */
package com.belnoza.voice;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.alvivan.voiceengine.api;
import com.alvivan.voiceengine.mgr.AlviVanManager;

public class YVoice {

    private static Activity _context = null;

    public static void setContext(Activity context) {
        _context = context;
    }

    public static boolean init(String appkey, String appsign) {
        // The manager is initialised and the callback is set before api.init, so no early engine
        // event is missed.
        AlviVanManager.Init(_context);
        api.SetCallback(new YVoiceCallback());
        int errcode = api.init(appkey, appsign, 0, "cn");
        return errcode == 0;
    }

    /**
     * Tears down in the reverse order of init: first the engine, then the manager.
     */
    public static void unInit() {
        api.unInit();
        AlviVanManager.Uninit();
    }

    public static void openMic() {
        api.setMicrophoneMute(false);
    }

    public static void closeMic() {
        api.setMicrophoneMute(true);
    }

    public static boolean isMicOpened() {
        return !api.getMicrophoneMute();
    }

    /**
     * Returns false and starts a runtime request with request code 2 when RECORD_AUDIO is not
     * granted. The grant arrives later through the Activity, so this call still returns false even
     * if the user then allows it.
     */
    public static boolean checkMicPermission() {
        boolean ret = false;
        String[] permission = {
                Manifest.permission.RECORD_AUDIO,
        };
        if (_context.checkSelfPermission(permission[0]) != PackageManager.PERMISSION_GRANTED) {
            _context.requestPermissions(permission,2);
        } else {
            ret = true;
        }
        return ret;
    }

    public static int joinChannel(String channelid, String userid) {
        int errcode;
        if (!checkMicPermission()) {
            // Fails with -202 without calling the engine when the permission is missing.
            errcode = -202;
        }
        else {
            // The engine takes the user id first and the channel id second, which is the reverse
            // of this method's parameter order.
            errcode = api.joinChannelSingleMode(userid, channelid, 1, false);
        }
        return  errcode;
    }

    public static boolean leaveChannel(String channelid) {
        int errcode = api.leaveChannelMultiMode(channelid);
        return errcode == 0;
    }

    public static boolean leaveChannelAll() {
        int errcode = api.leaveChannelAll();
        return errcode == 0;
    }

    public static boolean tickMember(String channelid, String userid) {
        // Argument order is again user first, then channel.
        int errcode = api.kickOtherFromChannel(userid, channelid, 0);
        return errcode == 0;
    }
}
