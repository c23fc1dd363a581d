/*
 * Robolectric tests for the Mi push receiver and the registration path. A click goes out as a
 * broadcast carrying a MiPushMessage: extras with "nim" open the app's launch activity with that
 * key removed, while other extras reach an app receiver declared in the manifest. Registration
 * goes through MiPushService.Holder.instance.obtainRegId, and each callback token is recorded in
 * tokens.
 */
package com.netease.nimlib.mixpush.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MiPushReceiverTest {

    /** An app receiver the app declares in its manifest. */
    public static class AppReceiver extends MiPushMessageReceiver {
        /**
         * Static, so it survives between tests and is cleared before use.
         */
        static final List<Map<String, String>> clicks = new ArrayList<>();

        @Override
        public void onNotificationMessageClicked(Context context, MiPushMessage message) {
            clicks.add(message.getExtra());
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each token the registration callback delivers, null included, in order.
     */
    private final List<String> tokens = new ArrayList<>();

    private void click(Map<String, String> extra) {
        // The broadcast is restricted to this package, and idling the main looper runs the
        // receivers before any assertion.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage(extra)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownClickOpensLaunchActivityWithoutReservedKeys() throws Exception {
        Map<String, String> extra = new HashMap<>();
        extra.put("nim", "1");
        extra.put("sessionId", "s1");
        click(extra);

        Intent started = shadowOf(app).getNextStartedActivity();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The started activity must target the launch component and keep sessionId but not the
        // "nim" key.
        assertEquals(launch.getComponent(), started.getComponent());
        assertEquals("s1", started.getStringExtra("sessionId"));
        assertFalse(started.hasExtra("nim"));
    }

    @Test
    public void otherClickReachesDeclaredAppReceiver() {
        // Registering AppReceiver makes it count as declared; the click then reaches it and no
        // activity starts.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(new ComponentName(app, AppReceiver.class));
        AppReceiver.clicks.clear();
        click(Collections.singletonMap("sessionId", "s2"));

        assertEquals(Collections.singletonList(Collections.singletonMap("sessionId", "s2")), AppReceiver.clicks);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registrationDeliversTokenThenCachedRegIdWithoutRegistering() {
        MiPushService.Holder.instance.obtainRegId(app, "appId", "appKey", (type, token) -> tokens.add(token));
        shadowOf(Looper.getMainLooper()).idle();
        String regId = MiPushClient.getRegId(app);
        assertNotNull(regId);
        assertEquals(Collections.singletonList(regId), tokens);

        int sent = shadowOf(app).getBroadcastIntents().size();
        // The second call answers from the cached reg id at once, with no idle needed, and sends
        // no broadcast, so the broadcast count stays the same.
        MiPushService.Holder.instance.obtainRegId(app, "appId", "appKey", (type, token) -> tokens.add(token));
        assertEquals(Arrays.asList(regId, regId), tokens);
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void failedRegistrationDeliversNullAndLaterResultsAreDropped() {
        MiPushService.Holder.instance.obtainRegId(app, "appId", "appKey", (type, token) -> tokens.add(token));
        // A failed result reaches the receiver before the stand-in's answer is delivered.
        new MiPushReceiver().onReceive(app, new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                        new MiPushCommandMessage("register", Collections.singletonList("token"), 1L)));
        // The failed register result is handled before the queued answer; after idling, the only
        // token is null, so the later answer is dropped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList((String) null), tokens);
    }
}
