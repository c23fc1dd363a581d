/*
 * Puts a service into the foreground using a notification built by NotificationHelper, only on API
 * 23 and lower. startGreyForeground does the same on API 18 to 23, then at once leaves the
 * foreground and stops the service.
 */
package com.netease.nimlib.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.notification.util.NotificationHelper;

/**
 * 前台服务辅助工具类
 */
public final class ForegroundHelper {

    /**
     * One fixed notification id, taken from the string's hash, is shared by both methods.
     */
    private static final int foregroundId = "Foreground".hashCode();

    /**
     * 构造Foreground通知栏
     */
    private static Notification buildNotification(Context context) {
        return new NotificationHelper.Builder(context).build();
    }

    /**
     * 开启前台服务（仅API 23及以下）
     *
     * @param service 目标服务
     */
    public static void startForeground(Service service) {
        if (service == null) {
            return;
        }
        // Above API 23 nothing happens. For example, SDK 26 fails this check and the method
        // returns.
        boolean accepted = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
        if (!accepted) {
            return;
        }
        service.startForeground(foregroundId, buildNotification(service));
        Logger.log("Foreground", "start foreground, service=" + service.getPackageName());
    }

    /**
     * 启动完再停止前台服务，并停止该服务（仅API 18~23）
     *
     * @param service 目标服务
     */
    public static void startGreyForeground(Service service) {
        if (null == service) {
            return;
        }
        boolean accepted = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M);
        if (!accepted) {
            return;
        }
        service.startForeground(foregroundId, buildNotification(service));
        // The service enters the foreground with the notification first. Only then are the
        // notification removed and the service stopped.
        service.stopForeground(true);
        service.stopSelf();
        Logger.log("Foreground", "do grey foreground, service=" + service.getPackageName());
    }

}
