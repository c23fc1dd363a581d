package com.netease.nimlib.mixpush;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.mixpush.model.PushEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Hands platform push results on: the SDK's own notification clicks open the app, other events go
 * to the app's event bus subscribers.
 */
public final class PushRouter {

    private PushRouter() {
    }

    /**
     * Opens the app's launch activity with the click's extras as string extras.
     */
    public static void onNotificationClicked(Context context, Map<String, String> extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            Logger.error("mix push click dropped, as the app has no launch activity");
            return;
        }
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void post(PushEvent event) {
        EventBus.getDefault().post(event);
    }
}
