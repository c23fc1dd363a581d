/*
 * Adds the stored login token, the device IP, the user name and the cached config version just
 * before serialization. It aborts via fail when no token is stored.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.library.BaseParam;
import com.netease.loginapi.util.Files;
import com.netease.loginapi.util.NetworkUtils;

public class TokenParam extends BaseParam {

    public TokenParam() {
        super(true);
    }

    /**
     * Returns 0 when no local_config object is cached.
     */
    private static long getLocalConfigVersion(Context context) {
        long version = 0;
        LocalConfig localConfig = Files.CacheStore.loadObject(context,
                "local_config", LocalConfig.class);
        if (localConfig != null) {
            version = localConfig.getConfigVersion();
        }
        return version;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        Context context = URSdk.getContext();
        String userName = NEConfig.getUserName();
        String token = NEConfig.getToken();
        if (TextUtils.isEmpty(token)) {
            fail("Token is empty, have you login?");
        }
        addParam("token", token);
        addParam("userip", NetworkUtils.getIpAddress(context));
        // A null user name is sent as an empty string.
        addParam("username", userName == null ? "" : userName);
        addParam("configVersion", getLocalConfigVersion(context));
    }
}
