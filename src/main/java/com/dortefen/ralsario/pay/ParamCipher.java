/*
 * Derives one AES key in the constructor and encrypts byte arrays with it. A fresh Cipher is
 * created on each encrypt call, so calls share only the key.
 */
package com.dortefen.ralsario.pay;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密：密钥为Base64密钥原文的MD5（16字节），AES/ECB/PKCS5Padding，结果Base64
 */
class ParamCipher {
    private final SecretKeySpec key;

    ParamCipher(String keyBase64) throws Exception {
        // Base64.decode throws IllegalArgumentException on malformed text, and the constructor
        // passes it on.
        byte[] raw = Base64.decode(keyBase64, Base64.NO_WRAP);
        key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(raw), "AES");
    }

    String encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }
}
