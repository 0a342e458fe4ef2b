package com.dortefen.huoyun.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The login answer carries the user as Base64 of its UTF-8 JSON ("asresult").
 */
public class ResultDecoder {
    public static String decode(String result) {
        return new String(Base64.decode(result, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
