package com.netease.loginapi.util;

import com.netease.loginapi.library.exception.LibraryRuntimeException;

import java.security.SecureRandom;

/**
 * Encrypts request and answer messages with a session key (the SDK key, or the key made for the
 * init request), as AesCipher does.
 */
public class CipherUtil {

    public static String encrypt(String plain, String key) {
        try {
            return AesCipher.encrypt(plain, key);
        } catch (Exception e) {
            throw new LibraryRuntimeException("encrypt failed", e);
        }
    }

    public static String decrypt(String cipherText, String key) {
        try {
            return AesCipher.decrypt(cipherText, key);
        } catch (Exception e) {
            throw new LibraryRuntimeException("decrypt failed", e);
        }
    }

    /**
     * A new random key: 32 hex digits.
     */
    public static String generateKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return AesCipher.toHex(key);
    }
}
