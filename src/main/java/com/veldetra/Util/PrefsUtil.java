/*
 * Writes and reads strings in one private SharedPreferences file shared by every call. putString
 * saves in the background through apply, and getString2 returns null for a key that was never
 * stored.
 */
package com.veldetra.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * WebShell本地缓存
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "webshell_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString2(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
