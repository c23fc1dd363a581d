/*
 * Reads the receivers declared in the app's manifest, loads each class without initializing it,
 * and makes a new instance of each one that extends MiPushMessageReceiver. Each call returns fresh
 * instances, and a receiver that fails to load is logged and skipped.
 */
package com.netease.nimlib.mixpush.mi;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's receivers for mi push messages: each receiver the app's manifest declares whose class
 * extends MiPushMessageReceiver, as a new instance.
 */
final class MiPushReceiverList {

    private MiPushReceiverList() {
    }

    static List<MiPushMessageReceiver> load(Context context) {
        List<MiPushMessageReceiver> list = new ArrayList<>();
        ActivityInfo[] receivers;
        try {
            // A package that cannot be found, or one with no receivers, gives an empty list, not
            // null.
            receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
        } catch (PackageManager.NameNotFoundException e) {
            return list;
        }
        if (receivers == null) {
            return list;
        }
        for (ActivityInfo info : receivers) {
            try {
                // Passing false for initialize means no receiver's static initializer runs just
                // for this type check.
                Class<?> clazz = Class.forName(info.name, false, context.getClassLoader());
                if (MiPushMessageReceiver.class.isAssignableFrom(clazz)) {
                    // This needs an accessible no-argument constructor; for an abstract class or a
                    // missing constructor, the reflective exception is only logged.
                    list.add((MiPushMessageReceiver) clazz.newInstance());
                }
            } catch (ReflectiveOperationException e) {
                Logger.mixPush("mi push receiver " + info.name + " not loaded: " + e);
            }
        }
        return list;
    }
}
