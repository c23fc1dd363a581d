/*
 * wakeUp starts this service with an explicit intent. The service refuses binding, and its
 * lifecycle callbacks only log, so getting the service started is the whole effect. A missing
 * manifest entry is reported but does not stop the attempt.
 */
package com.netease.nimlib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.util.ComponentChecker;

/**
 * 通过Service唤醒UI进程
 */
public class ResponseService extends Service {

    /**
     * 通过Service唤醒UI进程
     */
    public static void wakeUp(Context context) {
        if (context == null) {
            Logger.error("Push awake UI by Service failed, as context is null");
            return;
        }

        // A missing registration is only logged. Execution falls through, and startService below
        // is still called.
        if (!ComponentChecker.check(context, ResponseService.class).registered) {
            Logger.error("Push awake UI by Service failed, as manifest has not configured");
        }
        Intent intent = new Intent(context, ResponseService.class);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is reached only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("Push awake UI by Service success, UI process run!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("Push awake UI by Service success, UI ResponseService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
