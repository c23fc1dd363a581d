package com.netease.bimdesk.common.util;

import android.util.Log;

/**
 * The app's log.
 */
public class AppLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
