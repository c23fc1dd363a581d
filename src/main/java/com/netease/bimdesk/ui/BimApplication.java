package com.netease.bimdesk.ui;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.bimdesk.ui.di.component.ComponentHolder;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;

/**
 * The application. Keeps the instance so helpers can reach resources without a Context, the time
 * the app started, and the app-level injection part.
 * <p>
 * Settings (system properties): bimdesk.urs.product, bimdesk.urs.key,
 * bimdesk.urs.server.public.key and bimdesk.urs.client.private.key for the login SDK;
 * bimdesk.urs.host for the login SDK's server.
 */
public class BimApplication extends Application {
    private static BimApplication sInstance;

    private long startTime;
    private ComponentHolder componentHolder;

    public static BimApplication getInstance() {
        return sInstance;
    }

    @Override public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        sInstance = this;
        URSdk.init(this, System.getProperty("bimdesk.urs.product"),
                System.getProperty("bimdesk.urs.key"),
                System.getProperty("bimdesk.urs.server.public.key"),
                System.getProperty("bimdesk.urs.client.private.key"));
        String ursHost = System.getProperty("bimdesk.urs.host");
        if (ursHost != null) {
            NEConfig.setHost(ursHost);
        }
        Fresco.initialize(this);
        componentHolder = new ComponentHolder(this);
    }

    public long getStartTime() {
        return startTime;
    }

    public ComponentHolder getComponentHolder() {
        return componentHolder;
    }
}
