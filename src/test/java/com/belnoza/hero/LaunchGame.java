/*
 * Runs the app from start to finish under Robolectric. It starts the launcher activity, waits for
 * the splash to finish, starts the activity the splash launched and answers its permission
 * request. It then drives role submit, payment, text drawing, sound, music, voice and the exit
 * dialog in turn, printing each outcome. The main looper is idled after the steps that post work,
 * so that work runs before results are read. Order matters here: answering the game activity's
 * permission request is what lets the SDK manager initialise before role submit and payment.
 */
package com.belnoza.hero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belnoza.audio.YAudioTracks;
import com.belnoza.audio.YMediaPlayer;
import com.belnoza.graphics.TextBitmap;
import com.belnoza.thirdmgr.YThirdMgr;
import com.belnoza.voice.YVoice;
import com.quicksdk.Sdk;
import com.quicksdk.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start: does the host's part (Android's and the game's native code's) and prints what
 * happens. Run it with mvn -q test -Dtest=LaunchGame.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame {
    /**
     * Shadow of the main looper, used to run posted work and to advance virtual time.
     */
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The launcher intent names the manifest's launcher activity, the splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // Advances up to 100 steps of 100 ms each, ten seconds of virtual time, and stops as soon
        // as the splash finishes.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            mainLooper.idleFor(Duration.ofMillis(100));
        }
        System.out.println("splash finished: " + splash.isFinishing());
        // The splash's started intent names the game activity; setup runs its creation, which asks
        // for permissions.
        Activity game = start(shadowOf(splash).getNextStartedActivity());
        allow(game);
        System.out.println("SDK init status: " + YThirdMgr.getInitStatus()
                + ", lifecycle at the SDK: " + Sdk.getInstance().getLifecycleCalls());

        System.out.println("-- role submit");
        YThirdMgr.submitExtraData(1, 1, 7, "S7", 1001, "Arthur", "knight", "m", "Round Table",
                "", 12, 3, 500, true);
        mainLooper.idle();
        System.out.println("role at the SDK, new: " + User.getInstance().isCreateRole());
        System.out.println("-- payment");
        YThirdMgr.pay("cp-order-1", 1, 7, "S7", 1001, "Arthur", "knight", "m", "Round Table",
                "", 12, 3, 500, "gift", 30);
        mainLooper.idle();

        System.out.println("-- text");
        System.out.println("drawn: " + TextBitmap.makeTextImagedata("Hero", "sans-serif", 24, 0, 0, 0, 0, 0f));

        System.out.println("-- sound");
        // 8000 bytes of silence are half a second at 16-bit mono and 8000 Hz.
        byte[] pcm = new byte[8000];
        int slot = YAudioTracks.createSoundBuffer(1, 8000, 16, pcm, pcm.length, 1f);
        YAudioTracks.play(slot);
        System.out.println("sound slot " + slot + ", state " + YAudioTracks.getPlayState(slot));

        System.out.println("-- music");
        // Gives every source a one-minute length so the shadow player can play the named file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        YMediaPlayer.play("music.wav", true);
        System.out.println("music status " + YMediaPlayer.getPlaystatus() + ", volume " + YMediaPlayer.getVolume());

        System.out.println("-- voice");
        System.out.println("voice init: " + YVoice.init("appkey", "appsign"));
        int joined = YVoice.joinChannel("room1", "player1");
        // -202 is reported as a join without the microphone permission, so the latest request, the
        // microphone one, is allowed and the join is tried once more.
        if (joined == -202) {
            System.out.println("join without the microphone permission: " + joined);
            allow(game);
            joined = YVoice.joinChannel("room1", "player1");
        }
        System.out.println("join: " + joined);

        System.out.println("-- exit");
        YThirdMgr.exit();
        mainLooper.idle();
        // exit posts a confirmation dialog, and clicking OK confirms leaving.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("exit dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mainLooper.idle();
    }

    /**
     * Loads the class named in the intent and builds it through setup; asSubclass throws
     * ClassCastException if that class is not an Activity.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("starting " + name);
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Answers the activity's last permission request as a user who allows it, the way Android
     * hands the answer to the activity.
     */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permissions asked (code " + request.requestCode + "): "
                + Arrays.toString(request.requestedPermissions) + ", allowed");
        // Grants the permissions at the application first so later permission checks pass, then
        // reports the grant to the activity.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        answer(activity, PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Hands the user's answer (result for every permission) to the activity's last permission
     * request, as Android does.
     */
    public static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Builds one result per requested permission, all with the same value, so two permissions
        // answered with PERMISSION_GRANTED give {0, 0}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Activity routes results whose caller id starts with this prefix to
        // onRequestPermissionsResult, so the answer arrives by the activity's normal path.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, answer);
        // Runs any work the activity posts in response, such as SDK initialisation.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
