package com.zalnotec.selection.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Confirmation dialogs.
 */
public class DialogUtils {

    /**
     * Receives the button the user pressed in a dialog from showDialog.
     */
    public interface dialogCallBack {
        void sureCallBack();

        void cancelCallBack();
    }

    /**
     * Shows a two-button dialog. The context must be an activity with an AppCompat theme.
     * Cancelling with the back key counts as the cancel button.
     */
    public static void showDialog(Context context, String title, String message, String sure,
                                  String cancel, final dialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.sureCallBack();
                        }
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callBack != null) {
                            callBack.cancelCallBack();
                        }
                    }
                })
                .show();
    }
}
