/*
 * Emptiness checks that treat null like an empty string, plus Base64 helpers built on Android's
 * Base64.
 */
package com.ralsario.platform.logcollector.androidsdk.utils;

import android.text.TextUtils;
import android.util.Base64;

public class StringUtils {
    public StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String encodeBase64Text(String content) {
        // Flag 2 is NO_WRAP, so the output has no line breaks. Non-empty text loses its = padding
        // and gains a Base64_ prefix: "ab" gives "Base64_YWI", while "" returns "". Null content
        // throws at getBytes.
        String value = new String(encodeBytes(content.getBytes()));
        return !TextUtils.isEmpty(content) ? "Base64_" + removeEquals(value) : value;
    }

    public static String removeEquals(String str) {
        return str.replace("=", "");
    }

    public static byte[] encodeBytes(byte[] bytes) {
        return Base64.encode(bytes, 2);
    }
}
