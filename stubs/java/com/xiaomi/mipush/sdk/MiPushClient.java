// Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which is not served from Maven
// Central. In place of the push server, registerPush issues a random regId for the app on this
// device, keeps it (getRegId reads it back) and broadcasts the "register" result to the app's
// PushMessageReceiver; without an app id and key it broadcasts a failed result and keeps nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    /** Result code of a registration refused for a missing app id or key. */
    private static final long ERROR_INVALID_APP = 70000001L;

    private static final String PREFS = "mipush";
    private static final String KEY_REG_ID = "regId";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        MiPushCommandMessage result;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.<String>emptyList(), ERROR_INVALID_APP);
        } else {
            String regId = getRegId(app);
            if (TextUtils.isEmpty(regId)) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs(app).edit().putString(KEY_REG_ID, regId).apply();
            }
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L);
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT)
                .setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, result);
        app.sendBroadcast(intent);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
