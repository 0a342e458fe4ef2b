/*
 * Base Cordova plugin for the CD58 plugins. On first use it asks the Cordova host for a weak
 * reference to the interface that does the actual work. It logs navigation and bridge-access
 * checks, allows every request, and remaps script and local-file URLs to files bundled under the
 * app's assets. It also builds the JSON result sent back to JavaScript: a msgKey with optional
 * msgData and an OK or ERROR status, produced by one helper that the named success and error
 * methods wrap.
 */
package com.veldetra.plugins;

import android.net.Uri;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

public class CD58BasePlugin extends CordovaPlugin {
    private static final String LOG_TAG = "Cordova58BasePlugin";
    private WeakReference<CD58BasePluginInterface> basepluginsInterface = null;
    /**
     * Static, so it is shared by every plugin instance; CD58RouterPlugin sets it when navigating
     * back, to the JSON it was given or to null.
     */
    public static JSONObject refreshData = null;

    private static final String LocalFileScheme = "nacodovafile://";
    private static final String LocalSuffixScheme = "#nacodovafile";


    public CD58BasePlugin() {
    }

    /**
     * Sends "findpluginsInterface" through cordova.onMessage and caches the reply. A null reply is
     * not cached, so the next call asks again. cordova must already be set by initialize.
     */
    public WeakReference<CD58BasePluginInterface> getBasepluginsInterface() {
        if (basepluginsInterface == null) {
            basepluginsInterface = (WeakReference<CD58BasePluginInterface>) cordova.onMessage("findpluginsInterface", null);
        }
        return basepluginsInterface;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        Log.d(LOG_TAG, "devallowNav:" + url);
        return super.shouldAllowNavigation(url);
    }

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        Log.d(LOG_TAG, "devallow:" + url);
        return super.shouldAllowBridgeAccess(url);
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        // Returns true for every URL instead of deferring to the default policy.
        return true;
    }

    @Override
    public Uri remapUri(Uri uri) {
        String path = uri.toString();
        if (path.endsWith("cordova_plugins.js")) {
            String defaultJSPath = "js/" + "cordova_plugins.js";
            if (defaultJSPath != null) {
                return Uri.parse("file:///android_asset/cordova/bundle/" + defaultJSPath);
            }
        } else if (path.endsWith("nacodovafile/js/cordova.js")) {
            String defaultJSPath = "js/" + "cordova.js";
            if (defaultJSPath != null) {
                return Uri.parse("file:///android_asset/cordova/bundle/" + defaultJSPath);
            }
        } else if (path.endsWith("nacodovafile/js/cdplugins.js")) {
            String defaultJSPath = "js/" + "cdplugins.js";
            if (defaultJSPath != null) {
                return Uri.parse("file:///android_asset/cordova/bundle/" + defaultJSPath);
            }
        } else if (path.endsWith(LocalSuffixScheme)) {
            String defaultJSPath = null;
            // "/cordova" is tested before "/cdplugins" and "/index"; a suffixed URL matching none
            // of them goes to the default remap rather than the scheme-prefix branch.
            if (path.indexOf("/cordova") > -1) {
                defaultJSPath = "js/" + "cordova.js";
            } else if (path.indexOf("/cdplugins") > -1) {
                defaultJSPath = "js/" + "cdplugins.js";
            } else if (path.indexOf("/index") > -1) {
                defaultJSPath = "js/" + "index.js";
            }
            if (defaultJSPath != null) {
                return Uri.parse("file:///android_asset/cordova/bundle/" + defaultJSPath);
            }
        } else if(path.startsWith(LocalFileScheme)){
            int offset = LocalFileScheme.length();
            return Uri.parse("file:///android_asset/cordova/bundle/" + path.substring(offset));
        }
        return super.remapUri(uri);
    }

    /**
     * When msgKey is null, nothing is sent and the callback is never answered. A failed put is
     * swallowed, and whatever the object holds is still sent. For example, errorNotSupport sends
     * {"msgKey":"nosupport"} with ERROR status.
     */
    private void resultWithMessage(CallbackContext callbackContext, String msgKey, Object msgData, PluginResult.Status status) {
        if (msgKey != null) {
            JSONObject result = new JSONObject();
            try {
                if (msgData != null) {
                    result.put("msgKey", msgKey);
                    result.put("msgData", msgData);
                } else {
                    result.put("msgKey", msgKey);
                }
            } catch (Exception e) {

            }
            PluginResult pluginResult = new PluginResult(status, result);
            callbackContext.sendPluginResult(pluginResult);
        }
    }

    public void successWithMSG(CallbackContext callbackContext, String msgKey, Object msgData) {
        resultWithMessage(callbackContext, msgKey, msgData, PluginResult.Status.OK);
    }

    public void errorWithMSG(CallbackContext callbackContext, String msgKey, Object msgData) {
        resultWithMessage(callbackContext, msgKey, msgData, PluginResult.Status.ERROR);
    }

    public void errorNotSupport(CallbackContext callbackContext) {
        errorWithMSG(callbackContext, "nosupport", null);
    }

    public void errorUserCancel(CallbackContext callbackContext) {
        errorWithMSG(callbackContext, "usercancel", null);
    }

    public void errorParams(CallbackContext callbackContext) {
        errorWithMSG(callbackContext, "paramserror", null);
    }

    public void errorVC(CallbackContext callbackContext) {
        errorWithMSG(callbackContext, "vcerror", null);
    }

    public void errorNoData(CallbackContext callbackContext) {
        errorWithMSG(callbackContext, "nodata", null);
    }

    /**
     * With null data, only {"msgKey":"success"} is sent.
     */
    public void success(CallbackContext callbackContext, JSONObject data) {
        successWithMSG(callbackContext, "success", data);
    }
}
