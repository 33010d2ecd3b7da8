/*
 * Runs YVoice under Robolectric against the stub voice engine api and the shadowed native
 * callbacks. Each test drives YVoice or raises engine events, then checks two things: the ordered
 * lines that NativeLibrary.calls() recorded, and the switches that api keeps. setUp resets api,
 * builds a fresh activity with RECORD_AUDIO granted, hands it to YVoice and empties the record. So
 * each test starts with no channel, a muted mic and no calls. Because the stub api reports
 * synchronously, each expected list can be checked right after the call that caused it.
 */
package com.belnoza.voice;

import static nativelib.NativeLibrary.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alvivan.voiceengine.MemberChange;
import com.alvivan.voiceengine.NativeEngine;
import com.alvivan.voiceengine.api;
import com.alvivan.voiceengine.mgr.AlviVanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class YVoiceTest {
    private Activity activity;

    @Before
    public void setUp() {
        // api keeps its channels, local user and mic mute in static fields, so a test would
        // otherwise see what an earlier one left. unInit does not reset speaker mute, volume or
        // the other switches.
        api.unInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted here so joins take the normal path; the permission test denies it again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        YVoice.setContext(activity);
        // The record is a static list, so lines from earlier tests or from setup are dropped.
        calls().clear();
    }

    @Test
    public void initReportsOkAfterEnablingMobileNetworkAndUnInitLeaves() {
        // Set false first so the assertion below shows that init turned mobile network use on.
        api.setUseMobileNetworkEnabled(false);
        assertTrue(YVoice.init("key", "sign"));
        // For a non-empty key and sign, the stub's init reports event 0 once, and exactly one
        // nativeOnInitOK is expected from it.
        assertEquals(List.of("nativeOnInitOK()"), calls());
        assertTrue(api.getUseMobileNetworkEnabled());
        assertEquals(activity, AlviVanManager.getContext());

        assertEquals(0, YVoice.joinChannel("room", "me"));
        YVoice.unInit();
        assertEquals(null, AlviVanManager.getContext());
        assertFalse(YVoice.leaveChannel("room"));

        calls().clear();
        // The stub's init returns INVALID_PARAM before reporting anything when either string is
        // empty, so the record must stay empty.
        assertFalse(YVoice.init("", "sign"));
        assertFalse(YVoice.init("key", ""));
        assertEquals(List.of(), calls());
    }

    @Test
    public void micOpensAndCloses() {
        YVoice.init("key", "sign");
        // api.unInit leaves the stub's mic muted, so the mic is expected closed until openMic.
        assertFalse(YVoice.isMicOpened());
        YVoice.openMic();
        assertTrue(YVoice.isMicOpened());
        YVoice.closeMic();
        assertFalse(YVoice.isMicOpened());
    }

    @Test
    public void withoutRecordPermissionJoinAsksForItAndReturns202() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        YVoice.init("key", "sign");
        calls().clear();
        assertFalse(YVoice.checkMicPermission());
        // With the permission denied, join is expected to return -202 and request RECORD_AUDIO
        // alone with request code 2, recording no native call.
        assertEquals(-202, YVoice.joinChannel("room", "me"));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(List.of(), calls());
        // Nothing was joined, so the stub finds the local user in no channel and returns
        // NOT_IN_CHANNEL.
        assertFalse(YVoice.leaveChannelAll());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(YVoice.checkMicPermission());
    }

    @Test
    public void joinTellsNativeThenOpensMicAndAsksForMembers() {
        YVoice.init("key", "sign");
        api.setSpeakerMute(true);
        calls().clear();
        assertEquals(0, YVoice.joinChannel("room", "me"));
        // Event 2 comes first. The stub reports event 29 only once the local user is in a channel
        // and the mute switch actually changes.
        assertEquals(List.of("nativeOnJoinOK(0, room, me)", "nativeOnMyMicOn(0, room, me)"), calls());
        assertTrue(YVoice.isMicOpened());
        // Speaker mute was set above, so false shows that join cleared it.
        assertFalse(api.getSpeakerMute());
        assertTrue(api.getVadCallbackEnabled());
        assertEquals(7, api.getMicLevelCallback());
    }

    @Test
    public void leaveLeaveAllAndTickMuteTheMicFirst() {
        YVoice.init("key", "sign");
        YVoice.joinChannel("room", "me");
        calls().clear();
        assertTrue(YVoice.leaveChannel("room"));
        assertFalse(YVoice.isMicOpened());
        // The stub already removed the local user, so remove fails and it returns NOT_IN_CHANNEL;
        // an unknown channel fails the same way.
        assertFalse(YVoice.leaveChannel("room"));
        assertFalse(YVoice.leaveChannel("nowhere"));

        // The leave above closed the mic, so this join again yields both JoinOK and MyMicOn.
        YVoice.joinChannel("room", "me");
        assertTrue(YVoice.leaveChannelAll());
        assertFalse(YVoice.isMicOpened());
        assertFalse(YVoice.leaveChannelAll());

        // The stub makes the latest joining id the local user, so "other" stays a member. Only
        // this first join flips the mic and yields MyMicOn.
        YVoice.joinChannel("room", "other");
        YVoice.joinChannel("room", "me");
        // Kicking a member who is not the local user removes them but reports no event, so no line
        // is recorded; the second kick finds them gone.
        assertTrue(YVoice.tickMember("room", "other"));
        assertFalse(YVoice.tickMember("room", "other"));
        assertFalse(YVoice.tickMember("nowhere", "me"));
        assertTrue(YVoice.isMicOpened());
        // Kicking the local user reports event 65, recorded as nativeOnTick.
        assertTrue(YVoice.tickMember("room", "me"));
        assertFalse(YVoice.isMicOpened());
        // No nativeOnMyMicOff appears, because the stub reports event 30 only while the local user
        // is still in a channel. LeaveAll shows an empty channel because event 5 carries "".
        assertEquals(List.of("nativeOnLeaveOne(0, room, me)",
                "nativeOnJoinOK(0, room, me)", "nativeOnMyMicOn(0, room, me)", "nativeOnLeaveAll(0, , me)",
                "nativeOnJoinOK(0, room, other)", "nativeOnMyMicOn(0, room, other)", "nativeOnJoinOK(0, room, me)",
                "nativeOnTick(0, room, me)"), calls());
    }

    @Test
    public void onlyMemberUpdatesAndMappedEventsReachNative() {
        YVoice.init("key", "sign");
        calls().clear();
        YVoiceCallback callback = new YVoiceCallback();
        MemberChange[] changes = {new MemberChange("a", true), new MemberChange("b", false)};
        // With isUpdate false, the member list reaches native with no line.
        callback.onMemberChange("room", changes, false);
        assertEquals(List.of(), calls());
        // Expected as one call per change: isJoin true gives MemberJoin, false gives MemberLeave.
        callback.onMemberChange("room", changes, true);

        // 100 is the stub's starting volume, so setting 20 first shows that handling these events
        // sets it back to 100.
        api.setVolume(20);
        NativeEngine.SendCbEvent(20, 0, "room", "a");
        NativeEngine.SendCbEvent(21, 0, "room", "a");
        // Error code 5 appears twice in the expected line, as the error and as the level.
        NativeEngine.SendCbEvent(22, 5, "room", "me");
        NativeEngine.SendCbEvent(30, 0, "room", "me");
        // Events 31 and 99 are expected to produce no line.
        NativeEngine.SendCbEvent(31, 0, "room", "me");
        NativeEngine.SendCbEvent(99, 0, "room", "me");
        assertEquals(100, api.getVolume());
        assertEquals(List.of("nativeOnMemberJoin(room, a)", "nativeOnMemberLeave(room, b)",
                "nativeOnOtherVoiceOn(0, room, a)", "nativeOnOtherVoiceOff(0, room, a)",
                "nativeOnMyMicLevel(5, room, me, 5)", "nativeOnMyMicOff(0, room, me)"), calls());
    }
}
