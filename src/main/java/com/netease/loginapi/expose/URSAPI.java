package com.netease.loginapi.expose;

/**
 * The SDK's calls, each with the code it is known by in requests and callbacks.
 */
public enum URSAPI {
    UNKNOWN(-1),
    SDK_INIT(1),
    MOBILE_LOGIN(2),
    AQUIRE_SMS_CODE(3),
    VERTIFY_SMS_CODE(4),
    AQUIRE_WEB_TICKET(5),
    LOGOUT(6);

    public final int code;

    URSAPI(int code) {
        this.code = code;
    }

    public static URSAPI from(int code) {
        for (URSAPI api : values()) {
            if (api.code == code) {
                return api;
            }
        }
        return UNKNOWN;
    }
}
