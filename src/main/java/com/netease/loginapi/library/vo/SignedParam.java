/*
 * Adds ctt and a signature to params just before serialization. The signature comes from SignUtil
 * over the format string, the unique id taken from params, and the same ctt. The constructor adds
 * the default device params, so the unique id is available.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseParam;
import com.netease.loginapi.util.SignUtil;
import com.netease.net.http.client.serialize.hook.SerializeListener;

public class SignedParam extends BaseParam implements SerializeListener {

    public SignedParam() {
        super(true);
    }

    private String buildSign(long ctt) throws Exception {
        final String format = "rs@!cUrs%s%s";
        String uniqueId = getParam(KEY_UNIQUE_ID);

        return SignUtil.sign(format, true, uniqueId, ctt);
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        final long ctt = System.currentTimeMillis();
        addParam(KEY_CTT, ctt);
        try {
            addParam(KEY_SIGN, buildSign(ctt));
        } catch (Exception e) {
            // Any signing failure becomes IO error 1006 with the cause's message.
            throw URSException.ofIO(1006, "无法生成Sign[" + e.getMessage() + "]");
        }
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }
}
