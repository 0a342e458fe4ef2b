/*
 * Encrypts the UTF-8 payment parameter with a ParamCipher built from KeyEncoder's encoding of the
 * UTF-8 user key. Any exception, a null argument included, gives the empty string.
 */
package com.dortefen.ralsario.pay;

/**
 * 支付参数加密
 */
public class ParamEncryptor {
    public static String encrypt(String userKey,String payParameter){
        String payParameterBase64 = "";
         try {
             String keyBase64 = KeyEncoder.encode(userKey.getBytes("UTF-8"));
             ParamCipher base64 = new ParamCipher(keyBase64);
             payParameterBase64 = base64.encrypt(payParameter.getBytes("UTF-8"));
         }catch (Exception e){
             // 加密失败时返回空字符串
         }
        return payParameterBase64;
    }
}
