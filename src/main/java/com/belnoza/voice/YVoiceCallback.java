/*
 * Receives voice engine callbacks and forwards them to native methods. onEvent switches on the
 * engine's integer event type. For some events it first changes engine state: after a successful
 * join it unmutes and configures the mic, and on leave or case 65 it mutes the mic. onMemberChange
 * turns each membership update into one native join or leave call. onRequestRestAPI and
 * onBroadcast ignore their input.
 */
package com.belnoza.voice;

import com.alvivan.voiceengine.MemberChange;
import com.alvivan.voiceengine.AlviVanCallBackInterface;
import com.alvivan.voiceengine.api;

class YVoiceCallback implements AlviVanCallBackInterface {
    /**
     * Each of these is implemented in native code. The Java side only passes the event values
     * through, with param's string form as the uid.
     */
    private static native void nativeOnInitOK();
    private static native void nativeOnInitFailed();
    private static native void nativeOnJoinOK(int error, String channel, String uid);
    private static native void nativeOnJoinFailed(int error, String channel, String uid);
    private static native void nativeOnLeaveOne(int error, String channel, String uid);
    private static native void nativeOnLeaveAll(int error, String channel, String uid);
    private static native void nativeOnTick(int error, String channel, String uid);
    private static native void nativeOnMemberJoin(String channel, String uid);
    private static native void nativeOnMemberLeave(String channel, String uid);
    private static native void nativeOnOtherVoiceOn(int error, String channel, String uid);
    private static native void nativeOnOtherVoiceOff(int error, String channel, String uid);
    private static native void nativeOnMyMicOn(int error, String channel, String uid);
    private static native void nativeOnMyMicOff(int error, String channel, String uid);
    private static native void nativeOnMyMicLevel(int error, String channel, String uid, int level);
    @Override
    public void onEvent(int eventType, int errorCode, String channel, Object param) {
        // Event types not listed here fall to the default branch and are ignored.
        switch (eventType) {
            case 0: {
                // Mobile network use is enabled before init success is reported to the native
                // side.
                api.setUseMobileNetworkEnabled(true);
                nativeOnInitOK();
            }
            break;
            case 1: {
                nativeOnInitFailed();
            }
            break;
            case 2: {
                nativeOnJoinOK(errorCode, channel, param.toString());

                //加入频道成功之后立即进行设置
                api.setVadCallbackEnabled(true);    //设置是否启用远端音频状态回调
                api.setMicrophoneMute(false);   //设置麦克风采集是否静音
                api.setMicLevelCallback(7);   //设置麦克风等级回调，用于音量标注
                // Requests the user list of the channel that was just joined. The -1 and true are
                // passed to the engine unchanged.
                api.getChannelUserList(channel, -1, true);
            }
            break;
            case 3: {
                nativeOnJoinFailed(errorCode, channel, param.toString());
            }
            break;
            case 4:{
                // Cases 4, 5 and 65 each mute the mic before forwarding the event, which undoes
                // the unmute made after a successful join.
                api.setMicrophoneMute(true);
                nativeOnLeaveOne(errorCode, channel, param.toString());
            }
            break;
            case 5: {
                api.setMicrophoneMute(true);
                nativeOnLeaveAll(errorCode, channel, param.toString());
            }
            break;
            case 65: {
                api.setMicrophoneMute(true);
                nativeOnTick(errorCode, channel, param.toString());
            }
            break;
            case 20: {
                nativeOnOtherVoiceOn(errorCode, channel, param.toString());
            }
            break;
            case 21: {
                nativeOnOtherVoiceOff(errorCode, channel, param.toString());
            }
            break;
            case 22:{
                // The same errorCode value is sent both as the error and as the level argument.
                nativeOnMyMicLevel(errorCode, channel, param.toString(), errorCode); // errorCode表示当前音量等级
            }
            break;
            case 30: {
                nativeOnMyMicOff(errorCode, channel, param.toString());
            }
            break;
            case 29: {
                api.setSpeakerMute(false);  // 打开扬声器
                nativeOnMyMicOn(errorCode, channel, param.toString());
            }
            break;
            case 31: {
                // Case 31 only sets the volume to 100 and makes no native call.
                api.setVolume(100);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRequestRestAPI(int requestID, int errorCode, String query, String jsonResult) {

    }

    @Override
    public void onMemberChange(String channel, MemberChange[] memberChanges, boolean isUpdate) {
        // 频道成员更新
        if (isUpdate) {
            // Only calls with isUpdate true forward anything. Each entry gives exactly one native
            // join or leave call, in array order.
            for( int i = 0; i < memberChanges.length; i++) {
                MemberChange memberChange = memberChanges[i];
                if (memberChange.isJoin) { // 成员加入
                    nativeOnMemberJoin(channel, memberChange.userID);
                }
                else { // 成员离开
                    nativeOnMemberLeave(channel, memberChange.userID);
                }
            }
        }
    }

    @Override
    public void onBroadcast(int broadCastType, String arg0, String arg1, String arg2, String arg3) {

    }

}
