/*
 * Keeps weex update state as booleans and strings in the private preference file sy_weex_update.
 */
package com.eldabex.weex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * weex 更新状态的本地存储
 */
public class SyWxSharedPreferenceUtil {

    private static final String FILE_NAME = "sy_weex_update";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, boolean value) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleData(Context context, String key) {
        // A missing key reads as false here and as an empty string in getStringData.
        return prefs(context).getBoolean(key, false);
    }

    public static String getStringData(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
