/*
 * Signs a parameter map with a salt by taking MD5 over a sorted query-style string.
 */
package com.dortefen.financial.borrow.utlis.encrypt;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * 参数按键排序拼成 k1=v1&k2=v2，末尾接盐，取MD5的大写十六进制
     */
    public static String getSign(Map<String, String> params, String salt) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by String comparison, so {b=2, a=1} with salt "S" hashes "a=1&b=2S";
        // a null key makes the copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(salt);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X prints a byte unsigned, so -1 becomes "FF" and the result is always 32
                // characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are standard on the platform, so the checked exceptions are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
