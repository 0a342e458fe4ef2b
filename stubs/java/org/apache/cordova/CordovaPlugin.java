// Stand-in for Apache Cordova's CordovaPlugin: base of the plugins the page calls by service and action.
package org.apache.cordova;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    public CordovaWebView webView;
    public CordovaInterface cordova;
    protected CordovaPreferences preferences;
    private String serviceName;

    public final void privateInitialize(String serviceName, CordovaInterface cordova, CordovaWebView webView, CordovaPreferences preferences) {
        this.serviceName = serviceName;
        this.preferences = preferences;
        initialize(cordova, webView);
    }

    /**
     * This stub sets cordova and webView here, so an override that skips super leaves them null;
     * Cordova sets them in privateInitialize and then calls pluginInitialize.
     */
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public Boolean shouldAllowNavigation(String url) {
        return null;
    }

    public Boolean shouldAllowBridgeAccess(String url) {
        return null;
    }

    public Boolean shouldAllowRequest(String url) {
        return null;
    }

    public Uri remapUri(Uri uri) {
        return null;
    }

    public void onDestroy() {
    }
}
