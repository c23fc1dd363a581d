package com.netease.nimlib.mixpush.mi;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Extra keys that steer the push itself (the SDK's own mark and how the notification opens) and
 * are not handed to the app.
 */
final class MiExtraKeys {

    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
            "nim", "notify_effect", "intent_uri", "web_uri", "notify_foreground", "sound_uri"));

    private MiExtraKeys() {
    }

    static boolean isReserved(String key) {
        return RESERVED.contains(key);
    }
}
