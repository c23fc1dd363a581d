package com.netease.bimdesk.ui;

import android.content.Context;

import com.netease.bimdesk.data.entity.PushMessageDTO;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * The app's receiver for the push part's messages (declared in the manifest): a pass-through
 * message is posted on EventBus as a PushMessageDTO, its content in the extra "content"; type
 * "notice" marks a notice.
 */
public class BimPushMessageReceiver extends MiPushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Map<String, String> extra = message.getExtra();
        if (extra != null) {
            EventBus.getDefault().post(new PushMessageDTO(extra.get("content"), "notice".equals(extra.get("type"))));
        }
    }
}
