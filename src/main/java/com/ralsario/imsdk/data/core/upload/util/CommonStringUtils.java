package com.ralsario.imsdk.data.core.upload.util;

/**
 * String checks of the IM SDK.
 */
public class CommonStringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }
}
