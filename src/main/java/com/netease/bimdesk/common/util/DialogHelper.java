/*
 * Builds alert dialogs whose buttons call ordinary view click listeners. It keeps the most
 * recently created dialog in a static field, so dismiss() can close that dialog without the caller
 * holding a reference to it.
 */
package com.netease.bimdesk.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Confirm dialogs: a title, an optional message and up to two buttons; a button closes the dialog
 * after its listener ran. dismiss() closes the last dialog made here.
 */
public class DialogHelper {
    /**
     * Holds only the newest dialog, so dismiss() cannot reach an older dialog that is still
     * showing.
     */
    private static AlertDialog lastDialog;

    public static AlertDialog createDialog(Context context, String title, String message,
                                           String positiveText, View.OnClickListener positive,
                                           String negativeText, View.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // A null text leaves that button out, whatever listener is passed.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, forward(positive));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, forward(negative));
        }
        lastDialog = builder.create();
        return lastDialog;
    }

    public static void dismiss() {
        if (lastDialog != null && lastDialog.isShowing()) {
            lastDialog.dismiss();
        }
    }

    private static DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener still gives a button that only closes the dialog; otherwise the
                // listener gets the pressed button as its view.
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
