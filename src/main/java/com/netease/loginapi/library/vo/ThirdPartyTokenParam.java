/*
 * Adds third-party token fields just before serialization. A token carrying an error rethrows that
 * error, and a missing or empty access token aborts via fail. The fields sent then depend on
 * target.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.library.BaseParam;
import com.netease.loginapi.util.Commons;

public class ThirdPartyTokenParam extends BaseParam {

    protected transient AuthAccessToken authToken;
    protected transient int target;

    public ThirdPartyTokenParam(int target, AuthAccessToken authToken) {
        this.authToken = authToken;
        this.target = target;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        if (authToken != null) {
            if (authToken.getError() != null) {
                throw authToken.getError();
            }
        }
        if (authToken == null || !Commons.notEmpty(authToken.getAccessToken())) {
            fail("用于置换token的accessToken为空");
        }
        // Target 0 sends only auth_code. Any other target sends target, access_token and the user
        // name, and target 13 additionally requires a non-empty openid.
        if (target == 0) {
            addParam("auth_code", authToken.getAccessToken());
        } else {
            addParam("target", target);
            addParam("access_token", authToken.getAccessToken());
            addUsername();
            if (target == 13) {
                if (TextUtils.isEmpty(authToken.getOpenId())) {
                    fail("微信登录的openid为空");
                }
                addParam("openid", authToken.getOpenId());
            }
        }
    }
}
