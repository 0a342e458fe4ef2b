// Stand-in for Apache Cordova's SystemWebViewEngine: exposes the exec bridge to the page as "_cordovaNative" and runs result scripts.
package org.apache.cordova.engine;

import android.webkit.JavascriptInterface;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;

public class SystemWebViewEngine {

    protected final SystemWebView webView;
    protected CordovaWebView parentWebView;
    protected CordovaInterface cordova;
    protected PluginManager pluginManager;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    public void init(CordovaWebView parentWebView, CordovaInterface cordova, PluginManager pluginManager) {
        this.parentWebView = parentWebView;
        this.cordova = cordova;
        this.pluginManager = pluginManager;
        webView.setWebViewClient(new SystemWebViewClient(this));
        webView.setWebChromeClient(new SystemWebChromeClient(this));
        webView.addJavascriptInterface(new ExposedJsApi(pluginManager), "_cordovaNative");
    }

    public SystemWebView getView() {
        return webView;
    }

    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void evaluateJavascript(final String js) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Loads a javascript: URL on the view's thread, where Cordova's engine calls the
                // WebView's evaluateJavascript.
                webView.loadUrl("javascript:" + js);
            }
        });
    }

    public static class ExposedJsApi {
        private final PluginManager pluginManager;

        ExposedJsApi(PluginManager pluginManager) {
            this.pluginManager = pluginManager;
        }

        /**
         * Takes no bridge secret and returns nothing, unlike Cordova's exposed exec, which checks
         * a secret and returns queued messages.
         */
        @JavascriptInterface
        public void exec(String service, String action, String callbackId, String arguments) {
            pluginManager.exec(service, action, callbackId, arguments);
        }
    }
}
