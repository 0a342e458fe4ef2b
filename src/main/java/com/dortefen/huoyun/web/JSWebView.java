/*
 * A FrameLayout that inflates layout_webview and wraps its WebView and progress bar. init finds
 * both views, applies the settings in configureWebSettings and then enableJavaScript, which also
 * turns on remote debugging for debuggable builds on API 19 and up. The other methods pass
 * clients, navigation, reload and teardown through to the inner WebView. progressEnabled gates
 * showProgress and hideProgress but not setProgressbarSize.
 */
package com.dortefen.huoyun.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.dortefen.huoyun.R;

@SuppressLint("SetJavaScriptEnabled")
public class JSWebView extends FrameLayout {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Defaults to true; when false, show and hide calls leave the bar's visibility untouched.
     */
    private boolean progressEnabled = true;

    public JSWebView(Context context) {
        super(context);
        init();
    }

    public JSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View root = layoutInflater.inflate(R.layout.layout_webview, this, true);

        progressBar = ((ProgressBar) root.findViewById(R.id.pb_web));
        webView = (WebView) root.findViewById(R.id.webview_content);
        // configureWebSettings already enables JavaScript; enableJavaScript runs after it and adds
        // the debugging and bridge-removal steps.
        configureWebSettings();
        enableJavaScript();
    }

    private void enableJavaScript() {
        // FLAG_DEBUGGABLE is a bit in flags, so the AND is non-zero only for debuggable builds.
        if (Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        try {
            // The "searchBoxJavaBridge_" interface is removed only on API 11 to 16. Any exception
            // during removal is swallowed.
            if (Build.VERSION.SDK_INT >= 17 || Build.VERSION.SDK_INT <= 10 ) {
                return;
            }
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Exception localException) {
            return;
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        // Geolocation and the database share one app-private directory named "database", created
        // by getDir when missing.
        String databasePath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        webSettings.setDatabasePath(databasePath);
        webSettings.setAllowFileAccess(true);

        webSettings.setAppCacheEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);

        // LOAD_NO_CACHE makes page loads skip the cache even though the app cache is enabled
        // above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With overview mode below, the page is laid out at its viewport width and then zoomed out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 处理页面缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in controls, but their on-screen buttons stay hidden.
        webSettings.setDisplayZoomControls(false);

        // 禁止file域的跨域访问
        if (Build.VERSION.SDK_INT >= 16)
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        // The layer type applies to this whole FrameLayout: hardware from API 19, software on 15
        // to 18, unchanged below 15.
        if (Build.VERSION.SDK_INT >= 19) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 15) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public void setProgressbarSize(int size) {
        // Sets the bar's progress value, not its size; the value is read against the bar's max
        // from the layout.
        progressBar.setProgress(size);
    }

    public void showProgress() {
        if (progressEnabled) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressEnabled) {
            // The Handler posts to the calling thread's looper, so the bar hides 50 ms later; the
            // post still runs even if progress is disabled in between.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 50);
        }
    }

    public void setProgressEnabled(final boolean enabled) {
        // Affects only later show and hide calls; a bar already visible stays visible.
        progressEnabled = enabled;
    }

    public void reload() {
        webView.reload();
    }

    /**
     * The "ralsario" bridge is removed before destroy so the page can no longer reach it.
     */
    public void destroyWebView() {
        webView.removeJavascriptInterface("ralsario");
        // After destroy the WebView must not be used, so this call ends the wrapper's useful life.
        webView.removeAllViews();
        webView.destroy();
    }

    public WebView getWebView() {
        return webView;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        if(!(webView instanceof WebView)){
            webView.setWebChromeClient(webChromeClient);
        }else {
            VdsAgent.setWebChromeClient(webView, webChromeClient);
        }
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

}
