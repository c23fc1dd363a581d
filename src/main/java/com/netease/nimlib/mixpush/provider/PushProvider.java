package com.netease.nimlib.mixpush.provider;

import android.content.Context;

/**
 * A platform push the SDK registers with to get a device token.
 */
public interface PushProvider {

    void register(Context context, String appId, String appKey);

    /**
     * Gets the token of one registration; the token is null when registration failed.
     */
    interface PushCallback {
        void onToken(int pushType, String token);
    }
}
