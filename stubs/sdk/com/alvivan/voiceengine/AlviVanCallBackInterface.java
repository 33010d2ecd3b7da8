// Stand-in for the voice engine: the callback that receives its events.
package com.alvivan.voiceengine;

public interface AlviVanCallBackInterface {
    void onEvent(int eventType, int errorCode, String channel, Object param);

    void onRequestRestAPI(int requestID, int errorCode, String query, String jsonResult);

    void onMemberChange(String channel, MemberChange[] memberChanges, boolean isUpdate);

    void onBroadcast(int broadCastType, String arg0, String arg1, String arg2, String arg3);
}
