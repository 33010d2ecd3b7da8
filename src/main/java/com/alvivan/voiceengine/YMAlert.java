/*
 * Shows an alert dialog on the main thread and reports the user's answer to the native engine as
 * event 79 through NativeEngine.SendCbEvent. One instance, bound to the main looper, is the
 * Handler. showRecordAlert posts a Runnable to it, so the dialog is always built on the UI thread
 * whatever thread calls in. The OK button sends result 0 and the optional cancel button sends
 * -206. A call that cannot show a dialog sends -2 at once.
 */
package com.alvivan.voiceengine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvivan.voiceengine.mgr.AlviVanManager;

public class YMAlert extends Handler{

    /**
     * Created eagerly when the class loads. Since the constructor binds it to the main looper,
     * every Runnable posted to it runs on the UI thread.
     */
    private static final YMAlert instance = new YMAlert();

    private YMAlert() {
        super(Looper.getMainLooper());
    }

    public static YMAlert getInstance() {
        return instance;
    }

    private void showRecordAlertDialog(Context context, String title, String message, String okBtnText, String cancelBtnText) {
        // A null context falls back to the manager's stored context, which is only usable below if
        // it is an Activity.
        if (context == null) {
            context = AlviVanManager.getContext();
        }

        // An Activity context, a title, a message and OK text are all required. The cancel text is
        // optional, so a missing one does not fall through to the failure branch.
        if (context != null && context instanceof Activity && title != null && message != null && okBtnText != null)  {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message).setTitle(title);
            builder.setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("RecordAlert", "ok");
                    NativeEngine.SendCbEvent(79, 0, "", "");
                }
            });

            // Null or empty cancel text gives a dialog with only the OK button.
            if (cancelBtnText != null && !cancelBtnText.isEmpty()) {
                builder.setNegativeButton(cancelBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("RecordAlert", "Cancel");
                        NativeEngine.SendCbEvent(79, -206, "", "");
                    }
                });
            }

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else {
            // Reports the failure right away, so the native side still gets a result for event 79
            // when no dialog appears.
            NativeEngine.SendCbEvent(79, -2, "", "");
        }
    }

    /**
     * Can be called from any thread. The arguments are final so the posted Runnable can capture
     * them.
     */
    static void showRecordAlert(final Context context, final String title, final String message, final String okBtnText, final String cancelBtnText) {
        getInstance().post(new Runnable() {
            @Override
            public void run() {
                getInstance().showRecordAlertDialog(context, title, message, okBtnText, cancelBtnText);
            }
        });
    }
}
