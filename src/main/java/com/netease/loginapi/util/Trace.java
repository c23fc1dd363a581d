/*
 * Writes SDK debug messages and stack traces to the Android debug log, but only while
 * NEConfig.SDK_DEBUG is true. Each line is tagged with a class's simple name or a given tag. A
 * stack trace is given either in full or as one line.
 */
package com.netease.loginapi.util;

import android.util.Log;

import com.netease.loginapi.NEConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Debug trace of the SDK, printed only when NEConfig.SDK_DEBUG is on.
 */
public class Trace {

    public static void p(Class<?> source, String format, Object... args) {
        p(source.getSimpleName(), format, args);
    }

    public static void p(String tag, String format, Object... args) {
        if (NEConfig.SDK_DEBUG) {
            String text = format;
            // With no args, the format is logged as it stands. If formatting throws, the
            // unformatted text is logged instead.
            if (args != null && args.length > 0) {
                try {
                    text = String.format(format, args);
                } catch (Exception ignore) {
                }
            }
            Log.d(tag, String.valueOf(text));
        }
    }

    public static void pStack(Class<?> source, Throwable e) {
        // The trace goes in as an argument to "%s", so any percent signs inside it are not read as
        // format specifiers.
        p(source, "%s", strackTrace(e));
    }

    public static String strackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The throwable and its first frame, on one line.
     */
    public static String simpleStackTrace(Throwable e) {
        StackTraceElement[] frames = e.getStackTrace();
        return e.toString() + (frames.length > 0 ? " at " + frames[0] : "");
    }
}
