/*
 * Process-wide store for dynamic route configs in a private SharedPreferences file named by
 * SYRouterConstans.TAG, with one JSON string per group under the key TAG+group. The constructor
 * wipes the file, so stored routes last only for the current process. destory wipes the file again
 * and drops both references.
 */
package com.eldabex.lib.router.dynamic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eldabex.lib.router.SYRouterConstans;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 动态配置保存的sp
 */

public class DynamicRouterPreference {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Double-checked locking: volatile makes the fully built instance visible to other threads.
     */
    private static volatile DynamicRouterPreference instance;

    private DynamicRouterPreference(Application application) {
        sharedPreferences = application.getSharedPreferences(SYRouterConstans.TAG, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear().apply();
    }

    /**
     * Only the first caller's Application is used, and later arguments are ignored.
     */
    public static DynamicRouterPreference getInstance(Application application) {
        if (instance == null) {
            synchronized (DynamicRouterPreference.class) {
                if (instance == null) {
                    instance = new DynamicRouterPreference(application);
                }
            }
        }
        return instance;
    }

    /**
     * Example: group order is stored under the key sy_routerorder as a JSON object of strings, and
     * apply writes it asynchronously.
     */
    public void setDynamicRouterConfigs(String group, HashMap<String, String> configs) {
        if (configs != null && configs.size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(configs);
                editor.putString(TextUtils.concat(SYRouterConstans.TAG, group).toString(), jsonObject.toString());
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns a non-null map. It is empty when the group is empty or nothing is stored, and
     * partial when parsing fails partway.
     */
    public HashMap<String, String> getDynamicRouterConfigs(String group) {
        HashMap<String, String> configs = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(group)) {
                String config = sharedPreferences.getString(TextUtils.concat(SYRouterConstans.TAG, group).toString(), null);
                if (!TextUtils.isEmpty(config)) {
                    JSONObject jsonObject = new JSONObject(config);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        configs.put(key, jsonObject.getString(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configs;
    }

    /**
     * After this, writes are dropped and reads return empty maps, because both fail inside their
     * try blocks.
     */
    public void destory() {
        if (editor != null) {
            editor.clear().apply();
            editor = null;
        }
        if (sharedPreferences != null) {
            sharedPreferences = null;
        }
    }
}
