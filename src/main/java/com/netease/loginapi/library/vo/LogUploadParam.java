/*
 * Builds the raw JSON body for a log-recovery request. The constructor requires a configured id
 * and stores three entries in order: the id, an encrypted string of device data with a signature,
 * and the caller's extra value. rawBody wraps these entries in a fixed serviceName/methodName
 * envelope. The params map inherited from BaseParam is not part of this body.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseParam;
import com.netease.loginapi.util.CipherUtil;
import com.netease.loginapi.util.CryptoUtil;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.NetworkUtils;
import com.netease.loginapi.util.Trace;
import com.netease.lib.http.client.KeyValue;
import com.netease.lib.http.client.RawBody;
import com.netease.lib.http.client.BasicKeyValue;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUploadParam extends BaseParam implements RawBody {

    private transient List<KeyValue> entries = new ArrayList<>();

    public LogUploadParam(Context context, String extra) throws URSException {
        String id = NEConfig.getId();
        // A null id fails with IO error 1003 before any entry is built; an empty id passes this
        // check.
        if (id == null) {
            throw URSException.ofIO(1003, "Can not resolve id parameter");
        } else {
            entries.add(new BasicKeyValue("index_1", id));
            entries.add(new BasicKeyValue("index_2", buildEncryptedParam(context)));
            entries.add(new BasicKeyValue("index_3", extra));
        }
    }

    class SingleEntryMap extends HashMap<String, String> {
        SingleEntryMap(String key, String value) {
            super(1);
            put(key, value);
        }
    }

    private String buildEncryptedParam(Context context) throws URSException {
        String model = NetworkUtils.getModel();
        String uniqueId = NetworkUtils.getUniqueId(context);
        // Current time in milliseconds as a decimal string. It is used both in the query and in
        // the signed message.
        final String ctt = "" + System.currentTimeMillis();
        String key = NEConfig.getKey();
        try {
            // The query sends the same unique id under uniqueID and uniqueID_cf, then ctt and the
            // URL-encoded signature. The model is prepended and the whole string is encrypted with
            // the NEConfig key.
            String signedQuery = String.format("uniqueID=%s&uniqueID_cf=%s&ctt=%s&sign=%s",
                    uniqueId, uniqueId, ctt, URLEncoder.encode(signPseudoToken(NELoginJni.getConsts(
                            1), uniqueId, ctt), "utf-8"));
            return CipherUtil.encrypt("model=" + model + "&" + signedQuery, key);
        } catch (Exception e) {
            throw URSException.ofIO(1003, "Can not resolve key parameter");
        }
    }

    private String signPseudoToken(String key, String uniqueId, String ctt) {
        // The signed message is the unique id twice followed by ctt; for example, id "u1" and ctt
        // "123" give "u1u1123".
        return CryptoUtil.sign(key, String.format("%s%s%s", uniqueId, uniqueId, ctt));
    }

    @Override
    public String rawBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceName", "sdk-log-service");
            jsonObject.put("methodName", "recoverLog");
            JSONArray jsonArray = new JSONArray();
            // Each entry becomes its own one-key object at its index, giving
            // [{"index_1":id},{"index_2":...},{"index_3":extra}].
            for (int i = 0; i < entries.size(); i++) {
                KeyValue entry = entries.get(i);
                JSONObject entryJson = new JSONObject();
                entryJson.put(entry.getKey(), entry.getValue());
                jsonArray.put(i, entryJson);
            }
            // "parameters" holds the array as a JSON string, not as a nested array.
            jsonObject.put("parameters", jsonArray.toString());
        } catch (Exception e) {
            Trace.pStack(getClass(), e);
            // JSON errors are traced and then passed to URSException.throwError.
            URSException.throwError(e);
        }
        return jsonObject.toString();
    }
}
