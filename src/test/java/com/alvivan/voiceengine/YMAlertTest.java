/*
 * Checks YMAlert.showRecordAlert, which posts its dialog to the main looper instead of showing it
 * at once and reports the user's choice as event 79 through the callback registered in setUp. The
 * dialog needs a title, a message and OK text, plus a context: either the one passed in or, when
 * that is null, the activity given earlier to AlviVanManager.Init. An application context shows
 * nothing. A missing input sends 79/-2, OK sends 79/0 and Cancel sends 79/-206, while an empty
 * cancel text hides the Cancel button.
 */
package com.alvivan.voiceengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.alvivan.voiceengine.mgr.AlviVanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YMAlertTest {
    /**
     * Each event is stored as "type/errorCode", so "79/-2" is event 79 with error -2; the list
     * belongs to the test instance and starts empty.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any context AlviVanManager kept from an earlier test, so a null context here
        // really finds none.
        AlviVanManager.Uninit();
        api.SetCallback(new AlviVanCallBackInterface() {
            public void onEvent(int eventType, int errorCode, String channel, Object param) {
                events.add(eventType + "/" + errorCode);
            }
            public void onRequestRestAPI(int requestID, int errorCode, String query, String jsonResult) {
            }
            public void onMemberChange(String channel, MemberChange[] memberChanges, boolean isUpdate) {
            }
            public void onBroadcast(int broadCastType, String arg0, String arg1, String arg2, String arg3) {
            }
        });
    }

    /**
     * ShadowDialog.reset makes getLatestDialog return null first, so any dialog returned was made
     * by this call. The null check before idling proves the dialog is posted rather than shown
     * synchronously.
     */
    private AlertDialog show(android.content.Context context, String title, String message, String ok, String cancel) {
        ShadowDialog.reset();
        YMAlert.showRecordAlert(context, title, message, ok, cancel);
        assertNull(ShadowAlertDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okAndCancelSendEvent79() {
        AlertDialog dialog = show(activity, "Record", "Allow?", "OK", "No");
        assertEquals("Record", shadowOf(dialog).getTitle());
        assertEquals("Allow?", shadowOf(dialog).getMessage());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        AlviVanManager.Init(activity);
        // With a null context the alert uses the activity given to Init, and the Cancel click
        // produces the second event, 79/-206.
        click(show(null, "Record", "Allow?", "OK", "No"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("79/0", "79/-206"), events);
    }

    @Test
    public void emptyCancelTextGivesNoCancelButton() {
        AlertDialog dialog = show(activity, "Record", "Allow?", "OK", "");
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(List.of(), events);
    }

    @Test
    public void withoutActivityOrTextsNothingShowsAndMinus2IsSent() {
        assertNull(show(null, "Record", "Allow?", "OK", "No"));
        AlviVanManager.Init(activity.getApplication());
        // An application context from Init is not enough, so nothing shows and a second -2 is
        // sent.
        assertNull(show(null, "Record", "Allow?", "OK", "No"));
        assertNull(show(activity, null, "Allow?", "OK", "No"));
        assertNull(show(activity, "Record", null, "OK", "No"));
        assertNull(show(activity, "Record", "Allow?", null, "No"));
        assertEquals(List.of("79/-2", "79/-2", "79/-2", "79/-2", "79/-2"), events);
    }
}
