package com.netease.bimdesk.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times (milliseconds since the epoch) as the pages show them.
 */
public class DateUtils {

    /** The full date and time: 2024-03-05 14:07. */
    public static String format(long time) {
        return pattern("yyyy-MM-dd HH:mm", time);
    }

    /** Today only the time, this year the day and time, else the date. */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return pattern("yyyy-MM-dd", time);
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return pattern("MM-dd HH:mm", time);
        }
        return pattern("HH:mm", time);
    }

    /** The day and time, with the year when showYear is set. */
    public static String formatTime(long time, boolean showYear) {
        return pattern(showYear ? "yyyy-MM-dd HH:mm" : "MM-dd HH:mm", time);
    }

    private static String pattern(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
