package com.netease.bimdesk.common.util;

/**
 * Checks on the server's objects.
 */
public class DtoUtils {

    /** True when the object has not been received. */
    public static boolean isEmpty(Object dto) {
        return dto == null;
    }
}
