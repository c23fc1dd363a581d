package com.netease.nimlib.mixpush;

/**
 * Third-party push platforms. Xiaomi's is the only one this build carries.
 */
public final class PushTypes {

    public static final int MI = 5;

    private PushTypes() {
    }

    /**
     * The platform push in use.
     */
    public static int getType() {
        return MI;
    }
}
