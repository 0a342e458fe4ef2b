/*
 * Reads and writes the push library's private "push_sp" file through the application context, so
 * any Context can be passed. Missing keys read as 0, false or null. put stores Longs and Booleans
 * as their own types and anything else as its toString text, saving with apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the push library ("push_sp"): UID, IS_INIT_TCP and the saved init bean.
 */
public class PreferenceUtils {
    private static final String FILE = "push_sp";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types become text, e.g. an Integer 5 is stored as "5", so that key must be
            // read back with getString.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously, while later reads in this process already see the
        // new value.
        editor.apply();
    }
}
