/*
 * Receives callbacks from the Mi push client library and forwards each one to the receivers that
 * MiPushReceiverList loads for the context, reloading that list on every callback. Two callbacks
 * do more. A notification click carrying the SDK's marker becomes an extras map for PushRouter
 * instead of reaching the receivers. A register result hands its token to the shared MiPushService
 * while that service is registering.
 */
package com.netease.nimlib.mixpush.mi;

import android.content.Context;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.mixpush.PushRouter;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MiPushReceiver extends PushMessageReceiver {

    @Override
    public final void onCommandResult(Context context, MiPushCommandMessage message) {
        List<MiPushMessageReceiver> receivers = MiPushReceiverList.load(context);
        for (MiPushMessageReceiver r : receivers) {
            r.onCommandResult(context, message);
        }
    }

    @Override
    public final void onNotificationMessageArrived(Context context, MiPushMessage message) {
        List<MiPushMessageReceiver> receivers = MiPushReceiverList.load(context);
        for (MiPushMessageReceiver r : receivers) {
            r.onNotificationMessageArrived(context, message);
        }
    }

    @Override
    public final void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Map<String, String> extra = message.getExtra();
        // Clicks whose extras have "nim" equal to "1" are handled here and return early; all other
        // clicks, including those with no extras, go to the loaded receivers.
        if (extra != null && "1".equals(extra.get("nim"))) {
            Logger.mixPush("mi push on notification click");
            Map<String, String> clickExtra = message.getExtra();
            Logger.mixPush("mi push extra:" + clickExtra);
            Map<String, String> map = new HashMap<>();
            if (clickExtra != null) {
                // Every entry is copied except keys that MiExtraKeys marks as reserved; a null key
                // skips the check and is copied as it is.
                for (Map.Entry<String, String> entry : clickExtra.entrySet()) {
                    String key = entry.getKey();
                    // Reserved keys are not forwarded
                    if (key != null && MiExtraKeys.isReserved(key)) {
                        continue;
                    }
                    map.put(key, entry.getValue());
                }
            }
            PushRouter.onNotificationClicked(context, map);
            return;
        }

        List<MiPushMessageReceiver> receivers = MiPushReceiverList.load(context);
        for (MiPushMessageReceiver r : receivers) {
            r.onNotificationMessageClicked(context, message);
        }
    }

    @Override
    public final void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        List<MiPushMessageReceiver> receivers = MiPushReceiverList.load(context);
        for (MiPushMessageReceiver r : receivers) {
            r.onReceivePassThroughMessage(context, message);
        }
    }

    @Override
    public final void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The token is the first command argument, or null when there are no arguments.
        String token = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        long resultCode = message.getResultCode();
        // Results for any other command are dropped without reaching the receivers.
        if ("register".equals(command)) {
            if (MiPushService.Holder.instance.isRegistering()) {
                // A non-zero result code means registration failed, so the service gets null
                // instead of the argument.
                token = resultCode != 0L ? null : token;
                MiPushService.Holder.instance.onToken(token);
            }

            // Receivers get the result whether or not the service was registering.
            List<MiPushMessageReceiver> receivers = MiPushReceiverList.load(context);
            for (MiPushMessageReceiver r : receivers) {
                r.onReceiveRegisterResult(context, message);
            }
        }

    }
}
