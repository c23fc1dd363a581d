package com.netease.loginapi.library.exception;

/**
 * Encryption or decryption failed.
 */
public class CryptoException extends Exception {
    public CryptoException(Throwable cause) {
        super(cause);
    }
}
