package com.netease.nimlib.log;

import android.util.Log;

/**
 * The push part's log, written to the Android log under the tag "NIM".
 */
public final class Logger {

    private static final String TAG = "NIM";

    private Logger() {
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void mixPush(String msg) {
        Log.i(TAG, "[mixpush] " + msg);
    }
}
