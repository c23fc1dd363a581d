package com.netease.loginapi.expose;

/**
 * Answer of one SDK call.
 */
public interface URSAPICallback {
    /**
     * @param ursapi the call
     * @param result what the call gives
     * @param tag    the tag set on the builder
     */
    void onSuccess(URSAPI ursapi, Object result, Object tag);

    /**
     * @param ursapi  the call
     * @param type    error type (URSException type)
     * @param code    error code: a network code such as 2002, or the server's result
     * @param message error description
     * @param tag     the tag set on the builder
     */
    void onError(URSAPI ursapi, int type, int code, Object message, Object tag);
}
