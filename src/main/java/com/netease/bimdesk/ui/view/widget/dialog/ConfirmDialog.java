package com.netease.bimdesk.ui.view.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.entity.UserDTO;

/**
 * A dialog with a text, confirm and cancel. Confirm tells the listener onStart, then onSuccess.
 * The type and user name what is confirmed; the dialog shows its text.
 */
public class ConfirmDialog extends DialogFragment {
    private String text;
    private ConfirmDialogListener listener;

    public static ConfirmDialog newInstance(String text, int type, UserDTO user, ConfirmDialogListener listener) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.text = text;
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(text)
                .setPositiveButton(R.string.confirm_ok, (dialog, which) -> {
                    listener.onStart();
                    listener.onSuccess();
                })
                .setNegativeButton(R.string.exit_cancel, null)
                .create();
    }
}
