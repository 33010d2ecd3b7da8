/*
 * Tests YThirdMgr, which links the game's native code with the QuickSDK classes. hero builds the
 * manager and asks for the phone-state and storage permissions with request code 1 unless they are
 * already granted. It initialises once they are granted or once any answer arrives, even a denial
 * or an empty one. Results come back as recorded native calls, such as nativeOnLoginOK carrying
 * the channel id, user id and token. getInitStatus reads 0 before init, 1 after success and 2
 * after failure, while the SDK code XX builds no backend at all. setUp resets the SDK singletons'
 * flags and the call log because they are static and outlive each test.
 */
package com.belnoza.thirdmgr;

import static nativelib.NativeLibrary.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.belnoza.hero.LaunchGame;
import com.belnoza.hero.hero;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class YThirdMgrTest {
    /**
     * The two permissions hero requests with code 1; granting them up front lets it initialise
     * without asking.
     */
    private static final String[] SDK_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Format for one login call. %s is the channel id, the user is "guest" plus digits and the
     * token is 36 hex digits and dashes. The doubled backslashes match a literal backslash
     * followed by n, which separates the fields in the recorded text.
     */
    private static final String LOGIN = "nativeOnLoginOK\\(channelid=%s\\\\nuserid=guest\\d+\\\\ntoken=[-0-9a-f]{36}\\)";

    @Before
    public void setUp() {
        // A null channel_id makes the login report channel 1, as the no-permission test shows.
        Extend.getInstance().setExtrasConfig("channel_id", null);
        QuickSDK.getInstance().setShowExitDialog(false);
        Payment.getInstance().setPaid(false);
        Payment.getInstance().setCancelled(false);
        Sdk.getInstance().getLifecycleCalls().clear();
        calls().clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Permissions must be granted before setup, because hero decides at creation whether to ask
     * for them.
     */
    private static hero start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SDK_PERMISSIONS);
        }
        hero activity = Robolectric.buildActivity(hero.class).setup().get();
        // Init and login are posted to the looper, so idling runs them before the assertions.
        idle();
        return activity;
    }

    @Test
    public void withPermissionsHeroInitsAtOnceAndLogsInOnceWithTheChannelId() {
        Extend.getInstance().setExtrasConfig("channel_id", "77");
        hero activity = start(true);
        // Granted permissions mean hero makes no request at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, YThirdMgr.getInitStatus());
        assertEquals(1, calls().size());
        assertTrue(calls().get(0), calls().get(0).matches(String.format(LOGIN, "77")));
        // The microphone's answer (code 2) is not the SDK's and logs in no second time.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {0});
        idle();
        assertEquals(1, calls().size());
    }

    @Test
    public void withoutPermissionsHeroAsksWithCode1AndInitsOnEitherAnswerOrNone() {
        // Both a denial and a grant lead to init, and each new hero starts back at status 0 until
        // it gets an answer.
        for (int result : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            calls().clear();
            hero activity = start(false);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(1, request.requestCode);
            assertEquals(Arrays.asList(SDK_PERMISSIONS), Arrays.asList(request.requestedPermissions));
            assertEquals(0, YThirdMgr.getInitStatus());
            assertEquals(List.of(), calls());
            LaunchGame.answer(activity, result);
            assertEquals(1, YThirdMgr.getInitStatus());
            assertTrue(calls().get(0).matches(String.format(LOGIN, "1")));
        }
        // An interrupted request comes back with no results.
        start(false).onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(1, YThirdMgr.getInitStatus());
    }

    @Test
    public void initFailureLeavesStatus2AndALoginFailureReachesNative() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(SDK_PERMISSIONS);
        // A plain Activity with code QK and an empty third argument fails init, leaving status 2;
        // an empty second argument fails the same way.
        new YThirdMgr(activity, "QK", "CODE", "");
        assertEquals(2, YThirdMgr.getInitStatus());
        new YThirdMgr(activity, "QK", "", "KEY");
        assertEquals(2, YThirdMgr.getInitStatus());
        // After the failed init, three login requests produce exactly one nativeOnLoginFailed once
        // the looper runs.
        for (int i = 0; i < 3; i++) {
            YThirdMgr.openLoginWindow();
        }
        idle();
        assertEquals(List.of("nativeOnLoginFailed()"), calls());
    }

    @Test
    public void openLoginWindowSkipsTheFirstCallAfterInitThenLogsInAgain() {
        // An empty channel_id is handled like null and reports channel 1.
        Extend.getInstance().setExtrasConfig("channel_id", "");
        start(true);
        calls().clear();
        // The first request after init is dropped, while each of the next two logs in.
        YThirdMgr.openLoginWindow();
        idle();
        assertEquals(List.of(), calls());
        YThirdMgr.openLoginWindow();
        YThirdMgr.openLoginWindow();
        idle();
        assertEquals(2, calls().size());
        assertTrue(calls().get(1).matches(String.format(LOGIN, "1")));
    }

    @Test
    public void logoutAndSwitchOfAccountReachNative() {
        start(true);
        calls().clear();
        YThirdMgr.logout();
        idle();
        // The second logout adds no call, so only one nativeOnLogout is recorded.
        YThirdMgr.logout();
        idle();
        // The switch notifier is fired directly, and its user id reaches native code.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("guest9", "token"));
        assertEquals(List.of("nativeOnLogout()", "nativeOnSwitchAccount(guest9)"), calls());
    }

    /**
     * Checks how the submit and pay arguments map onto role fields, each as a string: server 7 and
     * S7, role Arthur with id 1001, level 12, VIP 3, party Round Table, gender m and profession
     * knight. The first two ints and the empty string are not checked here.
     */
    private static void assertRole(GameRoleInfo role, String balance) {
        assertEquals(List.of("7", "S7", "Arthur", "1001", "12", "3", balance, "Round Table", "m", "knight"),
                List.of(role.getServerID(), role.getServerName(), role.getGameRoleName(), role.getGameRoleID(),
                        role.getGameUserLevel(), role.getVipLevel(), role.getGameBalance(), role.getPartyName(),
                        role.getGameRoleGender(), role.getProfession()));
    }

    @Test
    public void submitExtraDataHandsTheRoleAndNewFlagToTheSdk() {
        start(true);
        YThirdMgr.submitExtraData(1, 1, 7, "S7", 1001, "Arthur", "knight", "m", "Round Table", "", 12, 3, 500, true);
        idle();
        assertRole(User.getInstance().getGameRoleInfo(), "500");
        assertTrue(User.getInstance().isCreateRole());
        // Passing false clears the new-role flag on the next submit.
        YThirdMgr.submitExtraData(1, 1, 7, "S7", 1001, "Arthur", "knight", "m", "Round Table", "", 12, 3, 400, false);
        idle();
        assertFalse(User.getInstance().isCreateRole());
    }

    private static void pay() {
        // cp-1, 1, gift and 30 become the order's id, count, extras and amount; the amount arrives
        // as 30.0.
        YThirdMgr.pay("cp-1", 1, 7, "S7", 1001, "Arthur", "knight", "m", "Round Table", "", 12, 3, 500, "gift", 30);
        idle();
    }

    @Test
    public void payHandsTheOrderToTheSdkAndReportsEachOutcome() {
        start(true);
        calls().clear();
        pay();
        OrderInfo order = Payment.getInstance().getOrderInfo();
        assertEquals(List.of("cp-1", 30.0, 1, "gift"),
                List.of(order.getCpOrderID(), order.getAmount(), order.getCount(), order.getExtrasParams()));
        assertRole(Payment.getInstance().getGameRoleInfo(), "500");
        Payment.getInstance().setPaid(true);
        pay();
        Payment.getInstance().setCancelled(true);
        pay();
        // The three outcomes arrive in order. Not paid gives code 1, paid gives 0 with an SDK
        // order id, and cancelled gives 2 with the cp order id, even though paid is still set.
        assertEquals("nativeOnPayResult(1, not paid)", calls().get(0));
        assertTrue(calls().get(1), calls().get(1).matches("nativeOnPayResult\\(0, SDK\\d+\\)"));
        assertEquals("nativeOnPayResult(2, cp-1)", calls().get(2));
    }

    private static AlertDialog exit() {
        // reset clears the latest dialog, so a null result means exit showed no dialog.
        ShadowDialog.reset();
        YThirdMgr.exit();
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void exitAsksFirstUnlessTheSdkShowsItsOwnDialog() {
        start(true);
        calls().clear();
        AlertDialog dialog = exit();
        // Cancel only closes the dialog, and nothing reaches native code.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(), calls());
        exit().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("nativeOnAppExit()"), calls());

        QuickSDK.getInstance().setShowExitDialog(true);
        // When the SDK shows its own exit dialog, no app dialog appears and nativeOnAppExit is
        // sent at once.
        assertNull(exit());
        assertEquals(List.of("nativeOnAppExit()", "nativeOnAppExit()"), calls());
    }

    @Test
    public void heroHandsItsLifecycleToTheSdkAndLeavesKeysToItself() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SDK_PERMISSIONS);
        ActivityController<hero> controller = Robolectric.buildActivity(hero.class).setup();
        // Runs a full lifecycle plus a new intent and an activity result, and hero forwards each
        // of these to the SDK in this order.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        shadowOf(controller.get()).internalCallDispatchActivityResult(null, 5, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onNewIntent", "onActivityResult", "onPause", "onStop", "onDestroy"),
                Sdk.getInstance().getLifecycleCalls());

        hero activity = start(true);
        // Back down and up fall through to the default handling, which finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherSdkCodeBuildsNoBackendAndEveryCallIsIdle() {
        // Clears the static manager an earlier hero may have left, so only the XX instance is in
        // play.
        ReflectionHelpers.setStaticField(YThirdMgr.class, "_mgr", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YThirdMgr mgr = new YThirdMgr(activity, "XX", "CODE", "KEY");
        mgr.onCreate();
        mgr.onStart();
        mgr.onActivityResult(1, Activity.RESULT_OK, new Intent());
        mgr.onDestroy();
        YThirdMgr.openLoginWindow();
        YThirdMgr.logout();
        YThirdMgr.exit();
        YThirdMgr.submitExtraData(1, 1, 7, "S7", 1001, "Arthur", "knight", "m", "Round Table", "", 12, 3, 500, true);
        pay();
        // With no backend every call does nothing. The status stays 0, key and permission results
        // are not handled, and nothing is requested, shown, forwarded or recorded.
        assertEquals(0, YThirdMgr.getInitStatus());
        assertFalse(mgr.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(mgr.onRequestPermissionsResult(1, SDK_PERMISSIONS, new int[] {0, 0}));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(List.of(), calls());
        assertEquals(List.of(), Sdk.getInstance().getLifecycleCalls());
    }
}
