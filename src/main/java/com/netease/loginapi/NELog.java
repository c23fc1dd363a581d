/*
 * Wraps android.util.Log for the SDK and turns a throwable's stack trace into text.
 */
package com.netease.loginapi;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * SDK log: debug lines only when NEConfig.SDK_DEBUG is on, errors always.
 */
public class NELog {

    public static void d(String tag, String msg) {
        if (NEConfig.SDK_DEBUG) {
            // String.valueOf writes a null message as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static String stackWriter(Throwable e) {
        StringWriter writer = new StringWriter();
        // The whole trace, causes included, as printStackTrace prints it.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
