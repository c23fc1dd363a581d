/*
 * wakeUp sends an explicit broadcast addressed to this receiver class. onReceive only logs, so
 * delivering the broadcast is the whole effect.
 */
package com.netease.nimlib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.log.Logger;

/**
 * 通过Broadcast唤醒UI进程
 */
public class ResponseReceiver extends BroadcastReceiver {

    /**
     * 通过Broadcast唤醒UI进程
     */
    public static void wakeUp(Context context) {
        if (context == null) {
            Logger.error("Push awake UI by Broadcast failed, as context is null");
            return;
        }
        // The intent names this class directly, so only this receiver in the caller's package is
        // targeted.
        Intent intent = new Intent(context, ResponseReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("Push awake UI by Broadcast success, UI process run!");
    }
}
