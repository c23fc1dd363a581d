// Stand-in for the login SDK's native library (not available). It holds no constant of its own:
// getConsts answers what setConsts was given (a setting the app's start or a test makes).
package com.netease.loginapi.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's constants by index, e.g. 1: the private key log uploads are signed with.
 */
public class NELoginJni {

    private static final ConcurrentHashMap<Integer, String> CONSTS = new ConcurrentHashMap<Integer, String>();

    public static void setConsts(int index, String value) {
        if (value == null) {
            CONSTS.remove(index);
        } else {
            CONSTS.put(index, value);
        }
    }

    /**
     * The constant set for index; throws when none is set.
     */
    public static String getConsts(int index) {
        String value = CONSTS.get(index);
        if (value == null) {
            throw new IllegalStateException("NELoginJni constant " + index + " is not set");
        }
        return value;
    }
}
