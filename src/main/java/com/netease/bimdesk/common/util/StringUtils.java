/*
 * Tells whether text is null or has zero length.
 */
package com.netease.bimdesk.common.util;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
