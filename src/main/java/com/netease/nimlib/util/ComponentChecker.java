/*
 * Tells whether a class is declared in the calling package's manifest by asking the package
 * manager for the class's service, receiver or activity info. Which lookup is used depends on the
 * class's supertype.
 */
package com.netease.nimlib.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether a service, receiver or activity class is declared in the caller's manifest.
 */
public final class ComponentChecker {

    public static final class Result {
        public final boolean registered;

        Result(boolean registered) {
            this.registered = registered;
        }
    }

    private ComponentChecker() {
    }

    public static Result check(Context context, Class<?> clazz) {
        PackageManager pm = context.getPackageManager();
        // The name joins the context's package with the class, so only declarations in that
        // package count.
        ComponentName component = new ComponentName(context, clazz);
        try {
            if (Service.class.isAssignableFrom(clazz)) {
                pm.getServiceInfo(component, 0);
            } else if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                pm.getReceiverInfo(component, 0);
            } else {
                pm.getActivityInfo(component, 0);
            }
            // A lookup that returns means the class is declared, and NameNotFoundException means
            // it is not; any class that is neither a service nor a receiver is checked as an
            // activity.
            return new Result(true);
        } catch (PackageManager.NameNotFoundException e) {
            return new Result(false);
        }
    }
}
