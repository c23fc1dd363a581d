/*
 * Builds the SDK init request, which runs before any id exists. onPreSerialize refuses a second
 * init and generates a fresh app key, which it encrypts with the server public key into pinfo. It
 * then adds ctt and a signature to params, and BaseParam later encrypts params with that same
 * generated key. onSerialized orders the output fields as product, pinfo, params.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseParam;
import com.netease.loginapi.util.CipherUtil;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.CryptoUtil;
import com.netease.lib.http.client.KeyValue;
import com.netease.lib.http.client.support.serialize.SerializeListener;
import com.netease.lib.http.client.support.serialize.SerialField;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SdkInitParam extends BaseParam implements SerializeListener {

    private transient long timestamp;
    private transient String uniqueId;
    @SerialField(name = "product")
    private String productName;
    @SerialField(name = "pinfo")
    private String pinfo;

    public SdkInitParam() {
        super(true);
        // Clears the id read in the base constructor so that no configured id is carried over.
        // Turning the id check off keeps convertField from throwing on the empty id.
        disableIdCheck().setId(null);
    }

    /**
     * Produces length characters with codes from 0 to 254.
     */
    private String randomString(int length) {
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            builder.append((char) random.nextInt(255));
        }
        return builder.toString();
    }

    private String buildSignParam() throws Exception {
        // Signs product, the SDK version, the unique id and the timestamp concatenated. The
        // same timestamp is sent as ctt.
        String message = productName + NEConfig.SDK_VERSION + uniqueId + timestamp;
        String signature = CryptoUtil.sign(NEConfig.getURSClientPrivateKey(), message);
        // Hidden characters are stripped from the signature before URL encoding.
        return URLEncoder.encode(Commons.delHiddenStr(signature), "utf-8");
    }

    private String buildPinfo() throws Exception {
        // Four random characters are prefixed to the app key. getAppKey must already hold the key
        // generated in onPreSerialize.
        String content = randomString(4) + getAppKey();
        String encrypted = CryptoUtil.encrypt(content.getBytes(), NEConfig.getURSServerPublicKey());
        return Commons.delHiddenStr(encrypted);
    }

    @Override
    public void onPreSerialize() {
        // Throws runtime error 2030 when NEConfig.checkIfInit(NEW_INIT_WAY) reports true.
        if (NEConfig.checkIfInit(NEConfig.NEW_INIT_WAY)) {
            throw URSException.ofRuntime(2030, "已经初始化");
        }
        timestamp = System.currentTimeMillis();
        // Reads back the unique id that the base constructor put into params.
        uniqueId = getParam(KEY_UNIQUE_ID);
        try {
            // Order matters: appKey must be set before buildPinfo reads it, and productName before
            // buildSignParam uses it. Any failure becomes IO error 1006.
            setAppKey(CipherUtil.generateKey());
            productName = NEConfig.getProduct();
            pinfo = buildPinfo();
            addParam(KEY_CTT, timestamp);
            addParam(KEY_SIGN, buildSignParam());
        } catch (Exception e) {
            throw URSException.ofIO(1006, "无法创建用于SDK初始化接口的参数:" + e.getMessage());
        }
    }

    @Override
    public List<KeyValue> onSerialized(List<KeyValue> elements) {
        String[] reorder = new String[]{"product", "pinfo", "params"};
        // Sorts the elements by their position in reorder.
        Collections.sort(elements, new IndexOrderComparator(this, reorder));
        return elements;
    }

    @Override
    public String toString() {
        return "product:" + this.productName + "\npinfo" + this.pinfo + "\n" + super.toString();
    }

}
