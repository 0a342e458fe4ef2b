/*
 * Reads and writes single typed values in one fixed private preferences file, and writes a map of
 * strings into a file the caller names. For missing keys the getters return "", 0 or 0f.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Static access to the app preferences (the file AppPrefs keeps), and bulk writes into a named
 * preferences file.
 */
public class PrefUtils {

    private static final String FILE = "AndroidEldaBexUtil";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        return prefs(context).getFloat(key, 0f);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    /**
     * All pairs go through one editor and one apply, so they are stored together. A null value
     * removes its key, as putString(key, null) does.
     */
    public static void putValues(String fileName, Context context, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
