/*
 * Declares thirteen host-side handlers for plugin actions. Their name prefixes group them into
 * router, utils, log, cache and loader actions. Each one receives the calling CD58BasePlugin, the
 * action's JSON arguments, and the Cordova CallbackContext that carries the reply back to the
 * page. The return type is a boxed Boolean, so a handler may also return null, and a caller must
 * check for null before unboxing.
 */
package com.veldetra.plugins;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * 插件动作的宿主实现，返回 false 表示不支持
 */
public interface CD58BasePluginInterface {

    Boolean CD58RouterPlugin_navigateToAPP(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58RouterPlugin_navigateToWebView(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58RouterPlugin_navigateBack(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58RouterPlugin_backNavigateToWebView(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58UtilsPlugin_utilCall(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58UtilsPlugin_setRightButtons(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58UtilsPlugin_setTitle(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58UtilsPlugin_setBackButtonIntercept(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58UtilsPlugin_setSecondLeftButton(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58LogPlugin_logEvent(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58CachePlugin_saveData(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58CachePlugin_getData(CD58BasePlugin plugin, JSONArray args, CallbackContext context);

    Boolean CD58LoaderPlugin_fetchData(CD58BasePlugin plugin, JSONArray args, CallbackContext context);
}
