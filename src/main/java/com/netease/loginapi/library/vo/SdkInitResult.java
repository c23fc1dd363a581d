/*
 * Decodes the SDK init response. When the result code is 201 and rk is present, check decrypts rk
 * with the client private key to get a message key, then decrypts msg with that key. It reads id,
 * key and sign from the resulting JSON and verifies sign over id plus key with the server public
 * key. Any other code, or an empty rk, leaves all three fields null.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.ResponseBody;
import com.netease.loginapi.util.CipherUtil;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.CryptoUtil;

import org.json.JSONObject;

public class SdkInitResult extends ResponseBody {

    @SerializedKey("rk")
    private String encryptedKey;

    private transient String sdkId;

    private transient String sdkKey;

    private transient String sign;


    @Override
    public void check() throws URSException {
        if (getResultCode() == 201) {
            if (!TextUtils.isEmpty(encryptedKey)) {
                try {
                    final String key = NEConfig.getURSClientPrivateKey();
                    final String msgKey = CryptoUtil.decrypt(encryptedKey, key);
                    final String decrypted = CipherUtil.decrypt(getMessage(), msgKey);
                    JSONObject content = new JSONObject(decrypted);
                    sdkId = content.optString("id");
                    sdkKey = content.optString("key");
                    sign = content.optString("sign");
                    if (!verifySign()) {
                        throw URSException.ofIO(1023, "验证Sdk Init签名信息失败");
                    }
                } catch (Exception e) {
                    throw URSException.ofIO(1006, "解密Init数据失败");
                }
            }
        }

    }

    public String getSdkId() {
        return sdkId;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public boolean verifySign() {
        // If any of the three values is empty, the result is false without calling verify.
        if (Commons.notEmpty(sdkId, sdkKey, sign)) {
            // The signed message is the id immediately followed by the key.
            return CryptoUtil.verify(NEConfig.getURSServerPublicKey(), sign, sdkId + sdkKey);
        } else {
            return false;
        }
    }


}
