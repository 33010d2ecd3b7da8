// Stand-in for the voice engine's native side: an event sent here reaches the callback at once.
package com.alvivan.voiceengine;

public class NativeEngine {
    public static void SendCbEvent(int eventType, int errorCode, String channel, String param) {
        api.report(eventType, errorCode, channel, param);
    }
}
