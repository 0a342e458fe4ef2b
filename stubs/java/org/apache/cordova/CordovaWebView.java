// Stand-in for Apache Cordova's CordovaWebView: the web view plugins run in.
package org.apache.cordova;

public interface CordovaWebView {

    PluginManager getPluginManager();

    void sendPluginResult(PluginResult result, String callbackId);

    String getUrl();
}
