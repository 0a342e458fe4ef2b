// Stand-in for Apache Cordova's CordovaWebViewImpl: ties the engine to the plugin manager and sends plugin results to the page.
package org.apache.cordova;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {

    private final SystemWebViewEngine engine;
    private CordovaInterface cordova;
    private PluginManager pluginManager;
    private CordovaPreferences preferences;

    public CordovaWebViewImpl(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (this.cordova != null) {
            throw new IllegalStateException();
        }
        this.cordova = cordova;
        this.preferences = preferences;
        pluginManager = new PluginManager(this, cordova, pluginEntries, preferences);
        engine.init(this, cordova, pluginManager);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CordovaPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        // Sends each result at once as a callbackFromNative script in this stub, unlike Cordova,
        // which queues results in its NativeToJsMessageQueue.
        boolean success = result.getStatus() == PluginResult.Status.OK;
        engine.evaluateJavascript("cordova.callbackFromNative('" + callbackId + "'," + success + ","
                + result.getStatus().ordinal() + ",[" + result.getEncodedMessage() + "],"
                + result.getKeepCallback() + ");");
    }

    @Override
    public String getUrl() {
        return engine.getUrl();
    }

    public void handleDestroy() {
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
    }
}
