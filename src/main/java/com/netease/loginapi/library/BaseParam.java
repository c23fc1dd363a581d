/*
 * Builds the request parameters for calls to the login service. The constructor fills an ordered
 * map with device and app fields, and subclasses add request-specific entries, usually in
 * onPreSerialize. The serializer then calls convertField for each annotated field. For "params"
 * the map is joined with '&' and, unless encryption is switched off, encrypted with this
 * instance's app key or the configured key. For "id", an empty value aborts serialization while
 * the id check is on. Transient fields steer this process without being sent, and applyTaskResult
 * can replace the id with one from an SDK init result.
 */
package com.netease.loginapi.library;

import android.content.Context;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.TaskResultReceiver;
import com.netease.loginapi.util.CipherUtil;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.NetworkUtils;
import com.netease.loginapi.util.Trace;
import com.netease.lib.http.client.KeyValue;
import com.netease.lib.http.client.support.serialize.SerializeUtils;
import com.netease.lib.http.client.support.serialize.FieldValueConverter;
import com.netease.lib.http.client.support.serialize.SerializeListener;
import com.netease.lib.http.client.support.serialize.SerialField;
import com.netease.lib.http.client.support.serialize.NullValuePolicy;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseParam implements FieldValueConverter, NullValuePolicy, SerializeListener, TaskResultReceiver {

    public static final String KEY_UNIQUE_ID = "uniqueID";
    public static final String KEY_UNIQUE_ID_CF = "uniqueID_cf";
    public static final String KEY_CTT = "ctt";
    public static final String KEY_SIGN = "sign";

    private transient String appKey;

    @SerialField(alias = "params")
    private Map<String, Object> params = new LinkedHashMap<>();
    private transient Object[] args;
    private transient boolean encrypt = true;
    private transient boolean checkId = true;

    @SerialField(alias = "id")
    private String id;

    public BaseParam() {
        this(true);
    }

    /**
     * The id is read from configuration at construction time, so a param built before init holds
     * whatever NEConfig had then.
     */
    public BaseParam(boolean addDefaultParams) {
        id = NEConfig.getId();
        if (addDefaultParams) {
            addDefaultParams();
        }
    }

    protected void addDefaultParams() {
        Context context = URSdk.getContext();
        params.put("product", NEConfig.getProduct());
        params.put("pdtVersion", NetworkUtils.getAppVersion(context));
        params.put("mac", NetworkUtils.getMac(context));
        params.put("deviceType", NetworkUtils.getDeviceType());
        params.put("systemName", NetworkUtils.getSystemName());
        params.put("systemVersion", NetworkUtils.getSystemVersion());
        params.put("resolution", NetworkUtils.getResolution(context));

        // Both unique-id keys carry the same value. Subclasses read KEY_UNIQUE_ID back from this
        // map when building their signatures.
        params.put(KEY_UNIQUE_ID, NetworkUtils.getUniqueId(context));
        params.put(KEY_UNIQUE_ID_CF, NetworkUtils.getUniqueId(context));

        Double longitude = NEConfig.getLongitude();
        Double latitude = NEConfig.getLatitude();
        // Location is sent only when both coordinates are set; a single coordinate is dropped.
        if (longitude != null && latitude != null) {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        }
    }

    @Override
    public boolean addNullValue() {
        return false;
    }

    @Override
    public void onPreSerialize() {
    }

    @Override
    public List<KeyValue> onSerialized(List<KeyValue> elements) {
        return elements;
    }

    public BaseParam addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public BaseParam setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public String getId() {
        return id;
    }

    /**
     * Converts the stored value with toString. Returns null both when the key is absent and when
     * it maps to null.
     */
    public String getParam(String key) {
        Object obj = params.get(key);
        return obj != null ? obj.toString() : null;
    }

    /**
     * Joins and optionally encrypts the params; fails when the id is missing and the id check is on.
     */
    @Override
    public String convertField(Field field, String name, Object value) {
        if ("params".equals(name) && value instanceof Map) {
            String urlQuery = SerializeUtils.join("&", (Map<String, Object>) value);
            // isEncrypted returns false in this class, so the plain query is traced only by a
            // subclass that overrides it to return true.
            if (isEncrypted()) {
                Trace.p("BaseParam", urlQuery);
            }
            if (encrypt) {
                // A null or empty appKey falls back to the global NEConfig key. SdkInitParam sets
                // its own generated key here instead.
                return CipherUtil.encrypt(urlQuery, TextUtils.isEmpty(appKey) ? NEConfig.getKey() : appKey);
            } else {
                return urlQuery;
            }
        } else if (checkId && "id".equals(name) && !Commons.notEmpty(value)) {
            StringBuilder content = new StringBuilder();
            try {
                content.append("id:").append(NEConfig.getId()).append("\n");
            } catch (Exception e) {
                content.append(" Exception:" + e.getMessage());
            }
            throw URSException.ofIO(1006, "The key for decryption is empty @"
                    + getClass().getCanonicalName() + " @" + content.toString());
        } else {
            return null;
        }
    }

    /**
     * Needed by requests sent before any id exists; otherwise convertField would throw on the
     * empty id.
     */
    public BaseParam disableIdCheck() {
        this.checkId = false;
        return this;
    }

    /**
     * Throws IO error 1003. Subclasses call it from onPreSerialize to abort a request whose input
     * is missing.
     */
    public final void fail(String message) {
        throw URSException.ofIO(1003, message);
    }

    public BaseParam clearParams() {
        params.clear();
        return this;
    }

    public boolean isEncrypted() {
        return false;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArgs(Object... args) {
        this.args = args;
    }

    /**
     * Returns null when no args were set or the index is past the end; a negative index still
     * throws. The cast is unchecked, so a wrong type surfaces at the caller's assignment.
     */
    public <T> T getArg(int index) {
        return args != null && index < args.length ? (T) args[index] : null;
    }

    public void addUsername() {
        String userName = NEConfig.getUserName();
        // A null user name is sent as an empty string, so the key is always present.
        addParam("username", userName == null ? "" : userName);
    }

    @Override
    public void applyTaskResult(URSAPI api, Object result) {
        // Only a non-null SDK_INIT result is applied. It is cast to a string map, and its "id"
        // entry, which may be null, replaces the id.
        if (api == URSAPI.SDK_INIT && result != null) {
            Map<String, String> map = (Map<String, String>) result;
            setId(map.get("id"));
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        // Debug builds list the id and every param entry; otherwise the default Object form is
        // returned.
        if (NEConfig.SDK_DEBUG) {
            StringBuilder builder = new StringBuilder("\n");
            builder.append("id:").append(id).append("\n");
            builder.append("params").append("[");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.append(entry).append("\n");
            }
            builder.append("]");
            return builder.toString();
        } else {
            return super.toString();
        }
    }

}
