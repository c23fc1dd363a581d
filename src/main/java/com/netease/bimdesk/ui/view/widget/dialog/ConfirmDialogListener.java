package com.netease.bimdesk.ui.view.widget.dialog;

/**
 * What a ConfirmDialog tells its caller: the confirmed work starts, then succeeds or fails.
 */
public interface ConfirmDialogListener {
    void onStart();

    void onError(int reason, String message);

    void onSuccess();
}
