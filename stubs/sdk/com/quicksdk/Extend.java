// Stand-in for the QuickSDK sign-in and billing SDK: the channel's extras config, empty unless a
// test fills it, and the channel type.
package com.quicksdk;

import java.util.HashMap;
import java.util.Map;

public class Extend {
    private static final Extend instance = new Extend();
    private static final int CHANNEL_TYPE = 1;

    private final Map<String, String> extrasConfig = new HashMap<>();

    public static Extend getInstance() {
        return instance;
    }

    public String getExtrasConfig(String key) {
        return extrasConfig.get(key);
    }

    public void setExtrasConfig(String key, String value) {
        extrasConfig.put(key, value);
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
