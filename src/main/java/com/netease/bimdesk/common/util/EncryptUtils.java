package com.netease.bimdesk.common.util;

import com.netease.loginapi.util.CipherUtil;

/**
 * Encrypts text the way the login SDK's server reads it, with the SDK's key.
 */
public class EncryptUtils {

    public static String encrypt(String text, String key) throws Exception {
        return CipherUtil.encrypt(text, key);
    }
}
