// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Joins items[start] to items[end], both included, with the separator; end below start gives "".
     */
    public static String join(String separator, String[] items, int start, int end) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i <= end && i < items.length; i++) {
            if (i > start) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }
}
