// Stand-in for the voice engine: one member who joined or left a channel.
package com.alvivan.voiceengine;

public class MemberChange {
    public String userID;
    public boolean isJoin;

    public MemberChange(String userID, boolean isJoin) {
        this.userID = userID;
        this.isJoin = isJoin;
    }
}
