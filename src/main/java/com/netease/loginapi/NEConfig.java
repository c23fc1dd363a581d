/*
 * Keeps the login SDK's settings and session data in a private SharedPreferences file, with an
 * in-memory ConcurrentHashMap cache in front of it. Setters go through putValue, which
 * AES-encrypts values whose keys are in ENCRYPTED_KEYS before caching and storing them. Getters go
 * through getValue, which reads the cache first, then the preferences, and decrypts on each read.
 * Both need SdkContextHolder to hold a context already, and getValue throws for an encrypted key
 * when the AES key is empty. removeKeys deletes groups of keys for clearLoginData, resetInitState
 * and reset, while coordinates live only in the cache and are lost when the process ends.
 */
package com.netease.loginapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.library.exception.CryptoException;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.Commons;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class NEConfig {

    public static final int NEW_INIT_WAY = 2;

    public static final int OLD_INIT_WAY = 1;

    public static final String SDK_VERSION = "2.1.3.2";

    private static final String PREF_NAME = "NELoginConfig";

    public static final int SDK_VERSION_CODE = 16110701;

    private static final String KEY_PRODUCT = "product";
    private static final String KEY_SERVER_PUBLIC_KEY = "server_public_key";
    private static final String KEY_CLIENT_PRIVATE_KEY = "client_private_key";

    private static final String KEY_ID = "id";
    private static final String KEY_KEY = "key";
    private static final String KEY_APPSID = "appsid";
    private static final String KEY_TOKEN = "token";

    private static final String KEY_MOBILE = "mobile";

    private static final String KEY_FLAG_PASS = "flag_pass";
    // 登录时使用的用户名
    private static final String KEY_USERNAME = "username";
    private static final String KEY_SSN = "ssn";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private static final String KEY_DEVICE_ID = "device_id";

    private static final String KEY_ACCOUNT_TYPE = "_k_accounttype";

    // 初始化方式 0 or 1 or 2
    private static final String KEY_INIT_WAY = "init_way";

    private static final String KEY_LONGITUDE = "_key_longitude";

    private static final String KEY_LATITUDE = "_key_latitude";

    // 默认不开启调试，见openSdkDebug
    public static boolean SDK_DEBUG = false;

    public static boolean SDK_LOCATE = false;

    /**
     * Holds values in stored form, so encrypted entries stay encrypted here and are decrypted on
     * every read; it also holds the Double coordinates, which never reach the preferences.
     */
    private static final ConcurrentHashMap<String, Object> CACHE = new ConcurrentHashMap<String, Object>();

    private static final String TAG = NEConfig.class.getSimpleName();

    public static boolean https() {
        return true;
    }

    static SharedPreferences getPreferences() {
        return SdkContextHolder.getInstance().getContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String HOST = "http://sdk.login.example", HTTPS_HOST = "https://sdk.login.example";

    static String emptyString(String key) {
        return "";
    }

    private static void putValue(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // For an encrypted key, a failed encryption is logged and the method returns before the
        // cache or preferences are touched, so the previous value remains.
        if (isEncryptedKey(key)) {
            try {
                value = AesCipher
                        .encrypt(value, SdkContextHolder.getInstance().getAesKey());
            } catch (Exception e) {
                NELog.e(TAG,
                        "store " + key + " fail: " + NELog.stackWriter(e));
                return;
            }
        }
        // The cache gets the stored form, encrypted where the key requires it. ConcurrentHashMap
        // takes no null values, so a value that is null here throws NullPointerException;
        // setMobile drops null before calling.
        CACHE.put(key, value);
        editor.putString(key, value);
        commitEditor(editor);
    }

    private static boolean commitEditor(SharedPreferences.Editor editor) {
        boolean success = true;
        // From API 9 on, apply writes to disk asynchronously and the method reports true without
        // knowing the outcome; only older devices get commit's real result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            success = editor.commit();
        }
        return success;
    }

    private static boolean removeKeys(SharedPreferences preferences, String... keys) {
        boolean success = true;
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        // All keys are removed in one batch. Cache entries are dropped only when commitEditor
        // reports success, which with apply happens every time.
        if (success = commitEditor(editor)) {
            for (String key : keys) {
                CACHE.remove(key);
            }
        }
        return success;
    }

    static String getValue(String key) {
        // The cache is checked first, then the preferences; a key found in neither gives null.
        Object cached = CACHE.get(key);
        String value = cached != null ? cached.toString() : getPreferences().getString(
                key, null);
        if (value != null) {
            if (isEncryptedKey(key)) {
                try {
                    String sessionKey = SdkContextHolder.getInstance()
                            .getAesKey();
                    // An empty AES key raises a URSException, which the second catch rethrows to
                    // the caller instead of turning it into null.
                    if (TextUtils.isEmpty(sessionKey)) {
                        throw URSException.ofRuntime(-1, "AES KEY IS EMPTY");
                    }
                    // Values that are not hex pass through undecrypted, so a plain value stored
                    // under an encrypted key is returned as it is.
                    value = isHexString(value) ? AesCipher.decrypt(value,
                            sessionKey) : value;
                } catch (CryptoException e) {
                    // When decryption fails, keys listed in PLAIN_KEYS keep the raw stored value;
                    // any other key reads as null.
                    if (!Commons.inArray(key, PLAIN_KEYS))
                        value = null;
                } catch (URSException e) {
                    throw e;
                } catch (Exception e) {
                    // Any other failure also gives null.
                    value = null;
                }
            }
        }
        return value;
    }

    private static boolean isHexString(String s) {
        boolean matched = true;
        try {
            // The whole string must be hex digits in either case; for example "3fA0" matches and
            // "3g" does not.
            matched = Pattern.compile("([0-9a-fA-F])+")
                    .matcher(s)
                    .matches();
        } catch (Throwable e) {
        }
        return matched;
    }

    @Deprecated
    public static boolean needMobInit() {
        // True when either id or key has no stored value; unlike checkIfInit, an empty string
        // counts as present.
        return getValue(KEY_ID) == null || getValue(KEY_KEY) == null;
    }

    public static void setId(String id) {
        putValue(KEY_ID, id);
    }

    public static String getId() {
        return getValue(KEY_ID);
    }

    public static void setKey(String key) {
        putValue(KEY_KEY, key);
    }

    public static String getKey() {
        return getValue(KEY_KEY);
    }

    public static void setProduct(String product) {
        putValue(KEY_PRODUCT, product);
    }

    public static String getProduct() {
        return getValue(KEY_PRODUCT);
    }

    public static void setAppsid(String appsid) {
        putValue(KEY_APPSID, appsid);
    }

    public static String getAppsid() {
        return getValue(KEY_APPSID);
    }

    public static void setToken(String token) {
        putValue(KEY_TOKEN, token);
    }

    public static String getToken() {
        return getValue(KEY_TOKEN);
    }

    public static void setFlagPass(String flagPass) {
        putValue(KEY_FLAG_PASS, flagPass);
    }

    public static String getFlagPass() {
        return getValue(KEY_FLAG_PASS);
    }

    public static boolean canRequestSmsLogin() {
        return getAppsid() != null;
    }

    public static boolean canRequestSetPasswd() {
        // Only the exact flag "0" allows setting a password, and only "1" allows changing one; a
        // missing flag or any other value allows neither.
        String flagPass = getFlagPass();
        return flagPass != null && flagPass.equals("0");
    }

    public static boolean canRequestChangePasswd() {
        String flagPass = getFlagPass();
        return flagPass != null && flagPass.equals("1");
    }

    public static boolean canRequestCheckToken() {
        return getToken() != null;
    }

    public static String getMobile() {
        return getValue(KEY_MOBILE);
    }

    public static void setMobile(String mobile) {
        // A null number is logged and not stored, which leaves any earlier number in place.
        if (mobile == null)
            NELog.d(TAG, "mobileNumber null");
        else
            putValue(KEY_MOBILE, mobile);
    }

    public static void setURSServerPublicKey(String serverPublicKey) {
        putValue(KEY_SERVER_PUBLIC_KEY, serverPublicKey);
    }

    public static String getURSServerPublicKey() {
        return getValue(KEY_SERVER_PUBLIC_KEY);
    }

    public static void setURSClientPrivateKey(String privateKey) {
        putValue(KEY_CLIENT_PRIVATE_KEY, privateKey);
    }

    public static String getURSClientPrivateKey() {
        return getValue(KEY_CLIENT_PRIVATE_KEY);
    }

    public static void setUserName(String userName) {
        putValue(KEY_USERNAME, userName);
    }

    public static String getUserName() {
        return getValue(KEY_USERNAME);
    }

    public static void setSSN(String ssn) {
        putValue(KEY_SSN, ssn);
    }

    public static String getSSN() {
        return getValue(KEY_SSN);
    }

    public static void setHost(String host) {
        // The plain host and the HTTPS host get the same value; https() returns true regardless.
        HOST = HTTPS_HOST = host;
    }

    public static String getDeviceId(){
        return getValue(KEY_DEVICE_ID);
    }

    public static void setAccountType(LoginOptions.AccountType type) {
        putValue(KEY_ACCOUNT_TYPE, type.code + "");
    }

    public static LoginOptions.AccountType getAccountType() {
        String value = getValue(KEY_ACCOUNT_TYPE);
        // A missing or empty stored value gives UNKNOWN; otherwise the stored code is parsed and
        // mapped by AccountType.from.
        return TextUtils.isEmpty(value) ? LoginOptions.AccountType.UNKNOWN
                : LoginOptions.AccountType.from(Commons.asInt(value, 0));
    }

    //获得AccesToken
    public static String getAccessToken() {
        return getValue(KEY_ACCESS_TOKEN);
    }

    //设置accessToken
    public static void setAccessToken(String accessToken) {
        putValue(KEY_ACCESS_TOKEN, accessToken);
    }

    /**
     * 获取当前初始化方式，0为未初始化；1为老sdk方式初始化；2为新sdk方式初始化
     */
    public static int getInitWay() {
        return Commons.asInt(getValue(KEY_INIT_WAY), 0);
    }

    /**
     * 检查是否已按指定方式初始化且id和key均不为空
     */
    public static boolean checkIfInit(int initWay) {
        // Example: after newInitDone stores "2", checkIfInit(2) is true only if id and key are
        // both non-empty, and checkIfInit(1) is false.
        return getInitWay() == initWay && !TextUtils
                .isEmpty(getValue(KEY_ID)) && !TextUtils
                .isEmpty(getValue(KEY_KEY));
    }

    public static void newInitDone() {
        putValue(KEY_INIT_WAY, NEW_INIT_WAY + "");
    }

    public static void oldInitDone() {
        putValue(KEY_INIT_WAY, OLD_INIT_WAY + "");
    }

    public static void clearLoginData() {
        // Removes the session fields in one batch; product, key material, init state, account type
        // and device id stay.
        removeKeys(getPreferences(), KEY_APPSID, KEY_TOKEN, KEY_MOBILE,
                KEY_FLAG_PASS, KEY_USERNAME, KEY_SSN, KEY_ACCESS_TOKEN);
    }

    public static void resetInitState() {
        // Forgets the init way together with id and key, so checkIfInit fails for either way until
        // they are set again.
        removeKeys(getPreferences(), KEY_INIT_WAY, KEY_ID, KEY_KEY);
    }

    /**
     * KEY_USERNAME is in both arrays: it is stored encrypted, but a value that fails to decrypt is
     * still returned.
     */
    static final String[] PLAIN_KEYS = new String[]{KEY_USERNAME};

    static final String[] ENCRYPTED_KEYS = new String[]{KEY_ID, KEY_KEY,
            KEY_APPSID, KEY_TOKEN, KEY_SERVER_PUBLIC_KEY,
            KEY_CLIENT_PRIVATE_KEY, KEY_SSN, KEY_USERNAME};

    private static boolean isEncryptedKey(String key) {
        return Commons.inArray(key, ENCRYPTED_KEYS);
    }

    public static void reset() {
        // Clears product, key material and init state in one batch, then the login fields in a
        // second batch through clearLoginData; account type and device id are not removed.
        removeKeys(getPreferences(), KEY_PRODUCT, KEY_CLIENT_PRIVATE_KEY,
                KEY_SERVER_PUBLIC_KEY, KEY_INIT_WAY, KEY_ID, KEY_KEY,
                "URSRSK_0");
        clearLoginData();
    }

    public static void openSdkDebug() {
        SDK_DEBUG = true;
    }

    @Deprecated
    public static void closeSdkLocation() {
        SDK_LOCATE = false;
    }

    public static void setCoordinates(double longitude, double latitude){
        // Kept only in memory, so both getters return null until this has been called in the
        // current process; their casts rely on these entries being Double.
        CACHE.put(KEY_LONGITUDE,longitude);
        CACHE.put(KEY_LATITUDE,latitude);
    }

    public static Double getLongitude(){
        return (Double) CACHE.get(KEY_LONGITUDE);
    }

    public static Double getLatitude(){
        return (Double) CACHE.get(KEY_LATITUDE);
    }
}
