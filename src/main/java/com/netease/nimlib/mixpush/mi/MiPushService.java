/*
 * Obtains a push registration id from the Mi push client and delivers it once. A cached id goes
 * straight to the callback; otherwise registration starts and the id arrives later through
 * onToken, which MiPushReceiver calls.
 */
package com.netease.nimlib.mixpush.mi;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.mixpush.PushRouter;
import com.netease.nimlib.mixpush.PushTypes;
import com.netease.nimlib.mixpush.model.PushEvent;
import com.netease.nimlib.mixpush.provider.PushProvider;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class MiPushService implements PushProvider {

    /**
     * Holds at most one waiting caller, cleared after each delivery so that a later token is not
     * sent to it again.
     */
    private PushCallback callback = null;
    /**
     * True from register until onToken; MiPushReceiver passes tokens on only while this is true.
     */
    private boolean registering = false;

    public final void register(Context context, String appId, String appKey) {
        Logger.mixPush("register mi push");
        registering = true;
        MiPushStats.StatsHolder.instance.onRegisterStart();
        MiPushClient.registerPush(context, appId, appKey);
    }

    public final void obtainRegId(Context context, String appId, String appKey, PushCallback callback) {
        this.callback = callback;
        String regId = MiPushClient.getRegId(context);
        if (TextUtils.isEmpty(regId)) {
            register(context, appId, appKey);
        } else if (this.callback != null) {
            this.callback.onToken(PushTypes.getType(), regId);
            this.callback = null;
        }
    }

    public final void onToken(String token) {
        Logger.mixPush("mi push on token:" + token);
        registering = false;
        MiPushStats.StatsHolder.instance.onRegisterEnd();
        if (callback != null) {
            callback.onToken(PushTypes.getType(), token);
            callback = null;
        } else {
            // With no caller waiting, the token, which is null after a failed registration, is
            // posted to PushRouter as an event instead.
            PushRouter.post(new PushEvent(5, PushTypes.getType(), token));
        }
    }

    final boolean isRegistering() {
        return registering;
    }

    /**
     * The single shared instance that MiPushReceiver reports tokens to.
     */
    public static final class Holder {
        public static final MiPushService instance = new MiPushService();
    }
}
