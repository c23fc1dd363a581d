/*
 * Shows simple account limit dialogs. Each public method picks a message string and passes it to
 * one shared builder, which adds the common title and an OK button.
 */
package com.netease.bimdesk.ui.helper;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.netease.bimdesk.R;

/**
 * Dialogs telling the user that a limit of the account was reached.
 */
public class LimitTipHelper {

    public static void showCreateProjectLimit(Context context) {
        show(context, R.string.limit_create_project);
    }

    public static void showCopyCapacityLimit(Context context) {
        show(context, R.string.limit_copy_capacity);
    }

    /**
     * Builds the dialog and shows it at once. A null button listener means OK only closes the
     * dialog. The context must be able to show a window, such as an Activity.
     */
    private static void show(Context context, @StringRes int message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.limit_title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm_ok, null)
                .show();
    }
}
