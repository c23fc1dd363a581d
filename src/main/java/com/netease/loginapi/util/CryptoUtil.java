package com.netease.loginapi.util;

import android.util.Base64;

import com.netease.loginapi.library.exception.LibraryRuntimeException;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with Base64 keys (X.509 public, PKCS#8 private): PKCS#1 encryption and SHA256withRSA
 * signatures, all written as Base64.
 */
public class CryptoUtil {

    private static final String CIPHER = "RSA/ECB/PKCS1Padding";
    private static final String SIGNATURE = "SHA256withRSA";

    public static String encrypt(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKey));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, privateKey(privateKey));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "utf-8");
    }

    public static String sign(String privateKey, String message) {
        try {
            Signature signature = Signature.getInstance(SIGNATURE);
            signature.initSign(privateKey(privateKey));
            signature.update(message.getBytes("utf-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new LibraryRuntimeException("sign failed", e);
        }
    }

    public static boolean verify(String publicKey, String sign, String message) {
        try {
            Signature signature = Signature.getInstance(SIGNATURE);
            signature.initVerify(publicKey(publicKey));
            signature.update(message.getBytes("utf-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static PublicKey publicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    private static PrivateKey privateKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }
}
