/*
 * Static helpers read typed values out of org.json objects without throwing. Each one first checks
 * that the object is non-null and the key non-empty, then delegates to the matching opt getter,
 * and otherwise returns the caller's default. The string, decimal, list, object and array readers
 * also fall back to the default when the stored value is empty or of the wrong kind.
 * parseJsonArray turns raw text into an array the same way. The class holds no state apart from
 * the DEBUG flag.
 */
package com.dortefen.huoyun.utils;

import android.text.TextUtils;

import com.dortefen.android.lib.commons.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Only parseJsonArray reads this flag, and it decides whether a parse failure prints its stack
     * trace.
     */
    public static boolean DEBUG = true;

    public static long optLong(JSONObject json, String key, long def) {
        if (json != null && !TextUtils.isEmpty(key)) {
            return json.optLong(key, def);
        }
        return def;
    }

    public static BigDecimal optBigDecimal(JSONObject json, String key) {
        return optBigDecimal(json, key, "");
    }

    /**
     * The default is itself parsed as a decimal, so it is used whenever the key is missing or maps
     * to an empty string. For example, {"fee":"12.50"} with key "fee" gives 12.50, while a missing
     * key gives new BigDecimal(def).
     */
    public static BigDecimal optBigDecimal(JSONObject json, String key, String def) {
        if (json != null && !TextUtils.isEmpty(key)) {
            String temp = json.optString(key, def);
            if (!StringUtils.isEmptyOrNull(temp)) {
                def = temp;
            }
        }
        return new BigDecimal(def);
    }

    public static int optIntOrOne(JSONObject json, String key) {
        return optInt(json, key, 1);
    }

    public static int optInt(JSONObject json, String key, int def) {
        if (json != null && !TextUtils.isEmpty(key)) {
            return json.optInt(key, def);
        }
        return def;
    }

    public static double optDouble(JSONObject json, String key, double def) {
        if (json != null && !TextUtils.isEmpty(key)) {
            return json.optDouble(key, def);
        }
        return def;
    }

    public static String optString(JSONObject json, String key) {
        return optString(json, key, "");
    }

    public static String optString(JSONObject json, String key, String def) {
        if (json != null && !TextUtils.isEmpty(key)) {
            String temp = json.optString(key);
            // A JSON null comes back from optString as the text "null", so that text and an empty
            // string both count as absent and yield def.
            if (!TextUtils.isEmpty(temp) && !TextUtils.equals("null", temp)) {
                def = temp;
            }
        }
        return def;
    }

    /**
     * A new list is built only when the key holds an array, each element converted with optString.
     * For any other value def itself is returned, which may be null.
     */
    public static List<String> optStringList(JSONObject json, String key, List<String> def) {
        if (json != null && !TextUtils.isEmpty(key)) {
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                def = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    def.add(array.optString(i));
                }
            }
        }

        return def;
    }

    public static JSONObject optJSONObject(JSONObject json, String key, JSONObject def) {
        if (json != null && !TextUtils.isEmpty(key)) {
            JSONObject temp = json.optJSONObject(key);
            if (temp != null) {
                def = temp;
            }
        }
        return def;
    }

    public static JSONArray optJSONArray(JSONObject json, String key, JSONArray def) {
        if (json != null && !TextUtils.isEmpty(key)) {
            JSONArray temp = json.optJSONArray(key);
            if (temp != null) {
                def = temp;
            }
        }
        return def;
    }

    /**
     * Empty text, or text that is not a JSON array, leaves def as the result. The exception is
     * swallowed, and it is printed only when DEBUG is set.
     */
    public static JSONArray parseJsonArray(String text, JSONArray def) {
        if (!TextUtils.isEmpty(text)) {
            try {
                def = new JSONArray(text);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return def;
    }

    public static boolean optBoolean(JSONObject json, String key, Boolean def) {
        if (json != null && !TextUtils.isEmpty(key)) {
            return json.optBoolean(key, def);
        }
        return def;
    }
}
