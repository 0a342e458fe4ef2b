/*
 * Offers each of four navigation actions to the host interface first. When the interface is
 * missing or declines, navigateToWebView and navigateBack use local fallbacks and report success,
 * while navigateToAPP and backNavigateToWebView answer "nosupport". The navigateBack fallback
 * stores optional JSON in the shared static refreshData and finishes the Cordova activity.
 */
package com.veldetra.plugins;

import java.lang.ref.WeakReference;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CD58RouterPlugin extends CD58BasePlugin {

    private static final String LOG_TAG = "CD58RouterPlugin";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            boolean bReturn = false;
            WeakReference<CD58BasePluginInterface> pluginsinterface = this.getBasepluginsInterface();
            if ("navigateToWebView".equals(action)) {
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58RouterPlugin_navigateToWebView(this, args, callbackContext);
                }
                if (!bReturn) {
                    // optString gives "" and optJSONObject gives null when an argument is missing,
                    // so the fallback accepts an empty argument list.
                    this.navigateToWebView(args.optString(0), args.optJSONObject(1));
                    this.success(callbackContext, null);
                }
                return true;
            } else if ("navigateBack".equals(action)) {
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58RouterPlugin_navigateBack(this, args, callbackContext);
                }
                if (!bReturn) {
                    JSONObject data = null;
                    // getJSONObject throws when the first argument is not an object; the catch
                    // below then sends the call to the base execute without a reply. For example,
                    // [] finishes with refreshData null, and [{"a":1}] finishes with refreshData
                    // {"a":1}.
                    if (args.length() >= 1) {
                        data = args.getJSONObject(0);
                    }
                    if (data == null) {
                        this.navigateBack();
                    } else {
                        this.navigateBack(data);
                    }
                    this.success(callbackContext, null);
                }
                return true;
            } else if ("navigateToAPP".equals(action)) {
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58RouterPlugin_navigateToAPP(this, args, callbackContext);
                }
                if (!bReturn) {
                    this.errorNotSupport(callbackContext);
                }
                return true;
            } else if ("backNavigateToWebView".equals(action)) {
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58RouterPlugin_backNavigateToWebView(this, args, callbackContext);
                }
                if (!bReturn) {
                    this.errorNotSupport(callbackContext);
                }
                return true;
            }
        } catch (Exception e) {
            // Exceptions, including a cleared weak reference, are printed and the call falls
            // through to the base execute.
            e.printStackTrace();
        }
        return super.execute(action, args, callbackContext);
    }

    private void navigateToWebView(String url, JSONObject params) {

    }

    private void navigateBack() {
        // Clearing the shared field keeps data from an earlier back navigation from being read as
        // this one's result.
        this.refreshData = null;
        this.cordova.getActivity().finish();
    }

    private void navigateBack(JSONObject param) {
        // refreshData is set before finish, so it is in place when the activity closes.
        this.refreshData = param;
        this.cordova.getActivity().finish();
    }
}
