/*
 * Static helpers for short UI feedback: greying out a TextView while an asynchronous operation
 * runs and putting its text back afterwards, spinner wait dialogs, alert dialogs that can also
 * leave the screen, and toasts. Two static fields hold the most recent wait dialog and toast.
 * Because of that, dismissWaitDialog reaches only the dialog made by the latest createWaitDialog
 * or showWaitDialog call, and each new toast cancels the previous one.
 */
package com.jalvanor.car.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvanor.car.R;

public class AltUtil {
    /**
     * Overwritten by every createWaitDialog call, so an earlier dialog that is still showing can
     * no longer be closed through dismissWaitDialog.
     */
    private static ProgressDialog lastWaitDialog;
    /**
     * Kept so showToast can cancel a toast still on screen instead of queuing the new one behind
     * it.
     */
    private static Toast toast;

    /** A view tag key must be an application resource id. */
    private static final int DISPLAY_TEXT_TAG = R.id.display_text_tag;

    /**
     * Saves the current text under the DISPLAY_TEXT_TAG key so endAsynOperation can restore it.
     * Call the two in pairs on the same view.
     */
    public static void startAsynOperation(TextView tv, String updText) {
        tv.setEnabled(false);
        tv.setTag(DISPLAY_TEXT_TAG, tv.getText());
        tv.setText(updText);
    }

    public static void endAsynOperation(TextView tv) {
        // Reads back what startAsynOperation stored under the same key, so both calls must be made
        // on the same view.
        tv.setText((String) tv.getTag(DISPLAY_TEXT_TAG));
        tv.setEnabled(true);
    }

    public static ProgressDialog createWaitDialog(Context context, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(cancelable);
        // Remembered even when the dialog is only created and never shown.
        lastWaitDialog = progressDialog;
        return progressDialog;
    }

    public static ProgressDialog showWaitDialog(Context context, String message, boolean cancelable) {
        ProgressDialog progressDialog = createWaitDialog(context, message, cancelable);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissWaitDialog() {
        if (lastWaitDialog != null) {
            // The reference is not cleared, so a second call dismisses the same dialog again.
            lastWaitDialog.dismiss();
        }
    }

    public static void alertMessage(final Activity context, String message, final boolean isBack) {
        // Passes a null title, so the dialog shows only the message.
        alertMessage(context, null, message, isBack);
    }

    public static void alertMessage(final Activity context, String title, String message, final boolean isBack) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With isBack true, the OK button also acts as a back press, so an error
                        // message can close the current screen.
                        if (isBack) {
                            context.onBackPressed();
                        }
                    }
                }).show();
    }


    public static void showToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }
}
