package com.netease.loginapi;

import android.content.Context;

/**
 * Holds the application context and the app's own AES key that NEConfig encrypts its stored
 * values with. Both are set once by URSdk.init.
 */
public class SdkContextHolder {

    private static final SdkContextHolder INSTANCE = new SdkContextHolder();

    private Context context;
    private String aesKey;

    public static SdkContextHolder getInstance() {
        return INSTANCE;
    }

    void init(Context context, String aesKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.aesKey = aesKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAesKey() {
        return aesKey;
    }
}
