// Stand-in for the voice engine: a small replacement that keeps channels and switches in this
// process and reports its events synchronously to the callback given to SetCallback.
package com.alvivan.voiceengine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class api {
    public static final int INVALID_PARAM = -2;
    public static final int NOT_IN_CHANNEL = -11;

    private static AlviVanCallBackInterface callback;
    private static String localUser;
    private static final Map<String, List<String>> channels = new LinkedHashMap<>();
    private static boolean microphoneMute = true;
    private static boolean speakerMute;
    private static boolean useMobileNetwork;
    private static boolean vadCallback;
    private static int micLevelCallback;
    private static int volume = 100;

    public static void SetCallback(AlviVanCallBackInterface cb) {
        callback = cb;
    }

    static void report(int eventType, int errorCode, String channel, Object param) {
        if (callback != null) {
            callback.onEvent(eventType, errorCode, channel, param);
        }
    }

    public static int init(String appKey, String appSign, int serverZone, String regionName) {
        if (appKey == null || appKey.isEmpty() || appSign == null || appSign.isEmpty()) {
            return INVALID_PARAM;
        }
        report(0, 0, "", "");
        return 0;
    }

    public static void unInit() {
        channels.clear();
        localUser = null;
        microphoneMute = true;
    }

    private static String localChannel() {
        for (Map.Entry<String, List<String>> entry : channels.entrySet()) {
            if (entry.getValue().contains(localUser)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static void setMicrophoneMute(boolean mute) {
        boolean changed = mute != microphoneMute;
        microphoneMute = mute;
        String channel = localChannel();
        if (changed && channel != null) {
            report(mute ? 30 : 29, 0, channel, localUser);
        }
    }

    public static boolean getMicrophoneMute() {
        return microphoneMute;
    }

    public static int joinChannelSingleMode(String userID, String channelID, int userRole, boolean checkRoomExist) {
        if (userID == null || userID.isEmpty() || channelID == null || channelID.isEmpty()) {
            return INVALID_PARAM;
        }
        localUser = userID;
        List<String> members = channels.computeIfAbsent(channelID, k -> new ArrayList<>());
        if (!members.contains(userID)) {
            members.add(userID);
        }
        report(2, 0, channelID, userID);
        return 0;
    }

    public static int leaveChannelMultiMode(String channelID) {
        List<String> members = channels.get(channelID);
        if (members == null || !members.remove(localUser)) {
            return NOT_IN_CHANNEL;
        }
        report(4, 0, channelID, localUser);
        return 0;
    }

    public static int leaveChannelAll() {
        boolean left = false;
        for (List<String> members : channels.values()) {
            left |= members.remove(localUser);
        }
        if (!left) {
            return NOT_IN_CHANNEL;
        }
        report(5, 0, "", localUser);
        return 0;
    }

    public static int kickOtherFromChannel(String userID, String channelID, int lastTime) {
        List<String> members = channels.get(channelID);
        if (members == null || !members.remove(userID)) {
            return NOT_IN_CHANNEL;
        }
        if (userID.equals(localUser)) {
            report(65, 0, channelID, userID);
        }
        return 0;
    }

    public static void getChannelUserList(String channelID, int maxCount, boolean notifyChange) {
        List<String> members = channels.getOrDefault(channelID, new ArrayList<>());
        MemberChange[] changes = new MemberChange[members.size()];
        for (int i = 0; i < changes.length; i++) {
            changes[i] = new MemberChange(members.get(i), true);
        }
        if (callback != null) {
            callback.onMemberChange(channelID, changes, false);
        }
    }

    public static void setUseMobileNetworkEnabled(boolean enabled) {
        useMobileNetwork = enabled;
    }

    public static boolean getUseMobileNetworkEnabled() {
        return useMobileNetwork;
    }

    public static void setVadCallbackEnabled(boolean enabled) {
        vadCallback = enabled;
    }

    public static boolean getVadCallbackEnabled() {
        return vadCallback;
    }

    public static void setMicLevelCallback(int maxLevel) {
        micLevelCallback = maxLevel;
    }

    public static int getMicLevelCallback() {
        return micLevelCallback;
    }

    public static void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    public static boolean getSpeakerMute() {
        return speakerMute;
    }

    public static void setVolume(int vol) {
        volume = vol;
    }

    public static int getVolume() {
        return volume;
    }
}
