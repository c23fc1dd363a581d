package com.netease.bimdesk.ui;

import android.app.Application;

/**
 * The application. Keeps the instance so helpers can reach resources without a Context.
 */
public class BimApplication extends Application {
    private static BimApplication sInstance;

    public static BimApplication getInstance() {
        return sInstance;
    }

    @Override public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
