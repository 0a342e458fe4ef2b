/*
 * Static helpers over a private SharedPreferences file named by the caller. Writes use apply, so
 * they are saved asynchronously while reads see the new value at once.
 */
package unnamed;

import android.content.Context;

/**
 * Values of the chat screens in named SharedPreferences files.
 */
public class PrefsUtil {
    public static void put(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
