package com.netease.loginapi.library;

/**
 * A server answer {"result": code, "msg": message, ...}.
 */
public class ResponseBody extends BaseResult implements LibraryModel {

    public int getCode() {
        return getResultCode();
    }
}
