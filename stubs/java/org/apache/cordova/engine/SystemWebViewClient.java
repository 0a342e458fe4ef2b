// Stand-in for Apache Cordova's SystemWebViewClient: serves plugin-remapped asset URLs (remapUri) from the app's assets.
package org.apache.cordova.engine;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SystemWebViewClient extends WebViewClient {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (parentEngine.pluginManager == null) {
            return null;
        }
        Uri remapped = parentEngine.pluginManager.remapUri(Uri.parse(url));
        if (remapped == null || !remapped.toString().startsWith(ASSET_PREFIX)) {
            return null;
        }
        try {
            String path = remapped.toString().substring(ASSET_PREFIX.length());
            // Picks only .js or text/html as the type, where Cordova takes the MIME type from its
            // resource API.
            String mime = path.endsWith(".js") ? "application/javascript" : "text/html";
            return new WebResourceResponse(mime, "UTF-8", view.getContext().getAssets().open(path));
        } catch (Exception e) {
            return null;
        }
    }
}
