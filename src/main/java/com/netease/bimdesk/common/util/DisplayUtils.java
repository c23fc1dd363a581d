/*
 * Converts dp to pixels and reports the screen size, reading the application's display metrics
 * afresh on every call.
 */
package com.netease.bimdesk.common.util;

import android.util.DisplayMetrics;

import com.netease.bimdesk.ui.BimApplication;

/**
 * Screen sizes and dp conversion, from the application's display metrics.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return BimApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, so 5 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
