package com.netease.loginapi.util;

import android.text.TextUtils;

import com.netease.loginapi.util.json.SJson;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Small helpers shared by the SDK classes.
 */
public class Commons {

    /**
     * True when every value is non-null and no text among them is empty.
     */
    public static boolean notEmpty(Object... values) {
        if (values == null) {
            return false;
        }
        for (Object v : values) {
            if (v == null || (v instanceof CharSequence && ((CharSequence) v).length() == 0)) {
                return false;
            }
        }
        return true;
    }

    public static boolean notNull(Object... values) {
        if (values == null) {
            return false;
        }
        for (Object v : values) {
            if (v == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean inArray(Object value, Object[] array) {
        return indexInArray(array, value) >= 0;
    }

    public static int indexInArray(Object[] array, Object value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == null ? value == null : array[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int asInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static boolean classInstanceOf(Class<?> type, Class<?> parent) {
        return type != null && parent.isAssignableFrom(type);
    }

    /**
     * Drops the line breaks and spaces an encoder may put into its output.
     */
    public static String delHiddenStr(String s) {
        return s == null ? null : s.replaceAll("\\s", "");
    }

    public static String getHostIP(URL url) {
        try {
            return InetAddress.getByName(url.getHost()).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads "a=1&b=2" into a new instance of type, matching keys as SJson does.
     */
    public static <T> T fromUrlQuery(String query, Class<T> type) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    json.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                }
            }
            return SJson.fromJson(json, type);
        } catch (Exception e) {
            Trace.pStack(Commons.class, e);
            return null;
        }
    }
}
