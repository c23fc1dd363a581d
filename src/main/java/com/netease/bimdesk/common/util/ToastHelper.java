package com.netease.bimdesk.common.util;

import android.widget.Toast;

import com.netease.bimdesk.ui.BimApplication;

/**
 * Shows a short toast without a Context at hand.
 */
public class ToastHelper {

    public static void show(int resId) {
        show(BimApplication.getInstance().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(BimApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
