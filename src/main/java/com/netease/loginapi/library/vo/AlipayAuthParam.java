/*
 * Sends an authorization code for a token exchange. onPreSerialize aborts via fail when the code
 * is null or empty, then adds it as auth_code together with the user name.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.library.BaseParam;

public class AlipayAuthParam extends BaseParam {

    private transient String authCode;

    public AlipayAuthParam(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        if (TextUtils.isEmpty(authCode)) {
            fail("用于置换token的Alipay授权码为空");
        }
        addParam("auth_code", authCode);
        addUsername();
    }
}
