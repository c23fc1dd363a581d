package com.netease.bimdesk.common.util;

import android.util.Log;

/**
 * The app's log.
 */
public class AppLogger {
    private static final String TAG = "bimdesk";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Debug logging, the setting bimdesk.debug (a system property): the settings page then has its debug menu. */
    public static boolean isDebugEnabled() {
        return Boolean.getBoolean("bimdesk.debug");
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
