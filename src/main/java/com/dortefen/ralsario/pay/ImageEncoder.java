/*
 * Turns raw image bytes into a single line of standard Base64 text.
 */
package com.dortefen.ralsario.pay;

import android.util.Base64;

/**
 * 图片数据转为Base64文本（不换行），可放入页面脚本
 */
public class ImageEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
