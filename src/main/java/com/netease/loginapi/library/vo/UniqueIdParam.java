/*
 * Skips the default device params. onPreSerialize adds uniqueID, uniqueID_cf, ctt and sign only
 * when a signature can be built.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELoginAPIFactory;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.library.BaseParam;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.CryptoUtil;
import com.netease.loginapi.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UniqueIdParam extends BaseParam {

    public UniqueIdParam() {
        super(false);
    }

    /**
     * Returns null when the private key or unique id is empty, or when encoding fails. The signed
     * message is the unique id twice followed by ctt.
     */
    private String buildEncryptedSign(long ctt, boolean encode) {
        String key = NEConfig.getURSClientPrivateKey();
        String uniqueId = NetworkUtils.getUniqueId(URSdk.getContext());
        String sign = null;
        if (Commons.notEmpty(key, uniqueId)) {
            String message = String.format("%s%s%s", uniqueId, uniqueId, ctt);
            String signed = CryptoUtil.sign(key, message);
            try {
                sign = encode ? URLEncoder.encode(signed, "utf-8") : signed;
            } catch (UnsupportedEncodingException e) {
                //ignored
            }
        }
        return sign;
    }

    private String addSignParams() {
        long ctt = System.currentTimeMillis();
        String encryptedSign = buildEncryptedSign(ctt, true);
        // A null signature means none of the four params are added, so the request goes out
        // without them.
        if (encryptedSign != null) {
            // The unique id is read again here through the factory's application context, not the
            // URSdk context used for signing.
            String uniqueId = NetworkUtils.getUniqueId(NELoginAPIFactory.getInstance().getApplicationContext());
            addParam(KEY_UNIQUE_ID, uniqueId).addParam(KEY_UNIQUE_ID_CF, uniqueId)
                    .addParam(KEY_CTT, ctt).addParam(KEY_SIGN, encryptedSign);
        }
        return null;
    }

    /**
     * True only when both the configured id and key are non-empty.
     */
    public boolean hasIdAndKey() {
        return Commons.notEmpty(NEConfig.getId(), NEConfig.getKey());
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();
        addSignParams();
    }
}
