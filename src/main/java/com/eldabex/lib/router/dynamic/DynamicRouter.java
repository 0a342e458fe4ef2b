/*
 * Sends a URL whose first path segment names a configured group straight to an Activity class
 * named in a JSON config, bypassing ARouter. init splits the path-to-JSON map by group, records
 * the groups in memory and persists each group's map through DynamicRouterPreference. The per-path
 * maps are read back into allConfigs the first time a group is used. autoLink builds an Intent
 * through parseParams, starts it, and returns true so the caller skips other routing.
 */
package com.eldabex.lib.router.dynamic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.eldabex.lib.router.SYRouterUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public final class DynamicRouter {

    private boolean mIsDebug;
    private Application mApplication;
    /**
     * Groups that have at least one configured path. autoLink checks only this set to decide
     * whether to claim a URL.
     */
    private Set<String> allGroups = new HashSet<>();
    /**
     * Cache from group to (path to JSON config), filled by getGroupConfigs.
     */
    private HashMap<String, HashMap<String, String>> allConfigs = new HashMap<>();

    public DynamicRouter(Application application, boolean isDebug, HashMap<String, String> configs) {
        this.mIsDebug = isDebug;
        this.mApplication = application;
        init(configs);
    }

    public void setConfigs(HashMap<String, String> configs) {
        init(configs);
    }

    /**
     * A null or empty map is ignored and keeps the previous routes. Otherwise the old groups and
     * cache are cleared first, so each call replaces the routes instead of merging them. Example:
     * /order/detail and /order/list both go to group order, and /user goes to group user.
     */
    public void init(HashMap<String, String> configs) {
        if (configs != null && configs.size() > 0) {
            allGroups.clear();
            allConfigs.clear();
            HashMap<String, HashMap<String, String>> temp = new HashMap<>();
            Set<String> sts = configs.keySet();
            for (String key : sts) {
                try {
                    // A key without a leading slash gives a null group and is skipped. An
                    // exception for one key skips only that key.
                    String group = SYRouterUtils.getGroupFromPath(key);
                    if (!TextUtils.isEmpty(group)) {
                        allGroups.add(group);
                        if (temp.containsKey(group)) {
                            HashMap<String, String> subMap = temp.get(group);
                            subMap.put(key, configs.get(key));
                        } else {
                            HashMap<String, String> subMap = new HashMap<>();
                            subMap.put(key, configs.get(key));
                            temp.put(group, subMap);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            if (temp.size() > 0) {
                //按分组持久化配置，使用时由getGroupConfigs按需读入内存缓存。
                Set<String> keys = temp.keySet();
                for (String group : keys) {
                    // Each call overwrites the stored map for that group. A group stored earlier
                    // but missing now keeps its stored entry, yet it is never used because it is
                    // no longer in allGroups.
                    DynamicRouterPreference.getInstance(this.mApplication).setDynamicRouterConfigs(group, temp.get(group));
                }
            }
        }
    }

    /**
     * Afterwards allGroups is null, so autoLink returns false for every URL.
     */
    public void destory() {
        allGroups.clear();
        allGroups = null;
        allConfigs.clear();
        allConfigs = null;
        DynamicRouterPreference.getInstance(mApplication).destory();
    }

    /**
     * Returns true only when the URL's group is configured and every step up to the debug toast
     * completes. Any exception is printed and leaves false, so SYRouter falls back to the backend.
     */
    public boolean autoLink(Context context, String url, Bundle bundle, int requestCode) {
        boolean isLink = false;
        try {
            if (allGroups != null && allGroups.size() != 0) {
                Uri mUri = Uri.parse(url);
                String group = SYRouterUtils.getGroupFromPath(mUri.getPath());
                if (!TextUtils.isEmpty(group) && allGroups.contains(group)) {
                    // Starting an activity from the Application or any other non-Activity context
                    // needs FLAG_ACTIVITY_NEW_TASK, which is set below.
                    if (context == null) {
                        context = this.mApplication;
                    }
                    Intent intent = new Intent();
                    if (context == null || !(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    parseParams(intent, mUri, context, bundle);
                    Set<String> queryKeys = mUri.getQueryParameterNames();
                    // A request code from the caller wins, and the query value is used only when
                    // the caller passed -1.
                    int code = requestCode;
                    if (code == -1 && mUri.getQueryParameterNames().contains("requestCode")) {
                        code = Integer.parseInt(mUri.getQueryParameter("requestCode"));
                    }
                    if (code != -1 && context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, code);
                    } else {
                        // A non-Activity context always starts without a result, whatever the
                        // code.
                        context.startActivity(intent);
                    }
                    // isFinish=true closes the calling activity once the target has started.
                    if (queryKeys != null && queryKeys.contains("isFinish") && Boolean.parseBoolean(mUri.getQueryParameter("isFinish"))
                            && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    if (mIsDebug) {
                        Toast toast = Toast.makeText(mApplication, "服务器动态配置生效", Toast.LENGTH_LONG);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    isLink = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLink;
    }

    /**
     * Fills the Intent from the JSON stored for the exact path, shaped as {"className":...,
     * "paramType":{name:type}}. Each query parameter goes into a copy of the caller's extras with
     * the type named in paramType, and a missing or unknown type falls back to String. When no
     * config exists, or any step throws, the intent gets no target class.
     */
    private void parseParams(Intent intent, Uri mUri, Context context, Bundle extras) {
        try {
            String url = mUri.getPath();
            String group = SYRouterUtils.getGroupFromPath(url);
            HashMap<String, String> configs = getGroupConfigs(group);
            Set<String> queryKeys = mUri.getQueryParameterNames();
            if (configs != null && configs.containsKey(url)) {
                String config = configs.get(url);
                HashMap<String, String> paramsType = new HashMap<>();
                JSONObject mJsonObject = new JSONObject(config);
                String classNmae = mJsonObject.optString("className");
                JSONObject mJsonObject1 = mJsonObject.optJSONObject("paramType");
                if (mJsonObject1 != null) {
                    Iterator<String> keys = mJsonObject1.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Type names are lowercased, so "Int" and "int" both match the switch.
                        paramsType.put(key, mJsonObject1.getString(key).toLowerCase(Locale.ROOT));
                    }
                }
                Bundle bundle;
                if (extras != null) {
                    // The copy leaves the caller's Bundle unchanged, and query values override
                    // extras with the same name.
                    bundle = new Bundle(extras);
                } else {
                    bundle = new Bundle();
                }
                if (queryKeys != null && queryKeys.size() > 0) {
                    for (String queryKey : queryKeys) {
                        String ptype = paramsType.get(queryKey);
                        if(TextUtils.isEmpty(ptype)){
                            ptype = "string";
                        }
                        // Example: with paramType {"id":"int"}, the query ?id=42&from=home puts
                        // the int 42 and the String "home". ?id=abc throws and aborts the whole
                        // parse.
                        switch (ptype) {
                            case "byte":
                                bundle.putByte(queryKey, Byte.parseByte(mUri.getQueryParameter(queryKey)));
                                break;
                            case "short":
                                bundle.putShort(queryKey, Short.parseShort(mUri.getQueryParameter(queryKey)));
                                break;
                            case "int":
                                bundle.putInt(queryKey, Integer.parseInt(mUri.getQueryParameter(queryKey)));
                                break;
                            case "double":
                                bundle.putDouble(queryKey, Double.parseDouble(mUri.getQueryParameter(queryKey)));
                                break;
                            case "float":
                                bundle.putFloat(queryKey, Float.parseFloat(mUri.getQueryParameter(queryKey)));
                                break;
                            case "long":
                                bundle.putLong(queryKey, Long.parseLong(mUri.getQueryParameter(queryKey)));
                                break;
                            case "boolean":
                                bundle.putBoolean(queryKey, Boolean.parseBoolean(mUri.getQueryParameter(queryKey)));
                                break;
                            case "string":
                                bundle.putString(queryKey, mUri.getQueryParameter(queryKey));
                                break;
                            default:
                                bundle.putString(queryKey, mUri.getQueryParameter(queryKey));
                                break;
                        }
                    }
                }
                // If the class cannot be loaded, the exception skips setting both the class and
                // the extras.
                intent.setClass(context, Class.forName(classNmae));
                intent.putExtras(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An absent or empty cached map triggers a read from preferences, so a group with nothing
     * stored is read again on every call.
     */
    private HashMap<String, String> getGroupConfigs(String group) {
        HashMap<String, String> configs = allConfigs.get(group);
        if (configs == null || configs.size() == 0) {
            allConfigs.put(group, DynamicRouterPreference.getInstance(mApplication).getDynamicRouterConfigs(group));
            configs = allConfigs.get(group);
        }
        return configs;
    }

}
