/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters.
 */
package com.dortefen.huoyun.utils;

import java.security.MessageDigest;

public class Md5Util {
    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String s) {
        StringBuffer md5 = new StringBuffer("");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte[] digest = md.digest();
            for (byte aB : digest) {
                // Turns a signed byte into 0..255: -1 becomes 255, written "ff"; 10 is padded to
                // "0a", so each byte yields two digits.
                int i = aB;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    md5.append("0");
                }
                md5.append(Integer.toHexString(i));
            }
        } catch (Exception e) {
        }
        return md5.toString();
    }
}
