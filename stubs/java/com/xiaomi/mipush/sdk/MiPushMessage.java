// Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk), which is not served from Maven
// Central: a message delivered by PushMessageReceiver, carrying the push's extras.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private final HashMap<String, String> extra;

    public MiPushMessage(Map<String, String> extra) {
        this.extra = extra == null ? null : new HashMap<>(extra);
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
