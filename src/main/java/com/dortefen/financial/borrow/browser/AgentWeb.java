/*
 * Builds a web page container inside a parent ViewGroup. AgentBuilder collects the options, and
 * its go(url) constructs the AgentWeb and loads the URL. The constructor wraps the WebView, or a
 * caller's layout holding it, in a FrameLayout with an optional top progress bar and a hidden
 * error view, enables JavaScript and DOM storage, and installs a DefaultWebClient that is given
 * this instance. It also installs a chrome client that forwards callbacks to the caller's client
 * and the middleware client. The package-private hooks onPageStarted, onPageFinished and
 * onMainFrameError switch the error view on and off. The small inner classes all work on the same
 * WebView.
 */
package com.dortefen.financial.borrow.browser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 网页容器：把WebView放进父布局，带顶部进度条、主框架错误页、JS对象注入和JS调用
 */
public class AgentWeb {

    /**
     * DEFAULT_CHECK leaves the WebView's JavaScript interfaces as they are; STRICT_CHECK removes
     * three named interfaces once the settings are applied.
     */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout frame;
    private final WebView webView;
    private final ViewGroup webParent;
    /**
     * Null when useDefaultIndicator was never called or was given color 0.
     */
    private ProgressBar indicator;
    /**
     * Null when no error layout was set; every method that shows or hides it checks for null
     * first.
     */
    private View errorView;
    /**
     * Set by onMainFrameError and cleared by onPageStarted, so an error counts only for the load
     * in which it happened; onPageFinished reads it.
     */
    private boolean mainFrameError;
    /**
     * Bound to the main looper, so quickCallJs can move work onto the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AgentWeb(AgentBuilder builder) {
        activity = builder.activity;
        frame = new FrameLayout(activity);
        // With a web layout, the layout is first removed from any old parent. The WebView is moved
        // into it unless it is already a direct child, so no view ever has two parents, which
        // would throw IllegalStateException. The layout, not the bare WebView, then goes into the
        // frame.
        if (builder.webLayout != null && builder.webLayout.getWebView() != null) {
            webView = builder.webLayout.getWebView();
            ViewGroup layout = builder.webLayout.getLayout();
            detach(layout);
            if (webView.getParent() != layout) {
                detach(webView);
                layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            webParent = layout;
        } else {
            webView = new WebView(activity);
            // Without a web layout, the WebView itself is the frame's first child.
            webParent = webView;
        }
        frame.addView(webParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A color of 0 means no bar, -1 keeps the default drawable color, and any other value
        // tints the bar with SRC_IN. The height is converted from dp to pixels: 3 dp at density
        // 2.0 gives 6 px, and Math.max keeps the bar at least 1 px tall even for 0 dp.
        if (builder.indicatorColor != 0) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            if (builder.indicatorColor != -1) {
                indicator.getProgressDrawable().setColorFilter(builder.indicatorColor, android.graphics.PorterDuff.Mode.SRC_IN);
            }
            int height = (int) (builder.indicatorHeight * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, height)));
        }
        if (builder.errorLayout > 0) {
            errorView = LayoutInflater.from(activity).inflate(builder.errorLayout, frame, false);
            errorView.setVisibility(View.GONE);
            // The retry target is the view with errorClickId when that id is set and found;
            // otherwise it is the whole error view. Tapping it reloads the page.
            View retry = builder.errorClickId > 0 ? errorView.findViewById(builder.errorClickId) : errorView;
            (retry != null ? retry : errorView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
            // Added after the web content, so it is drawn on top of it.
            frame.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The frame is attached only once all its children exist. setAgentWebParent must have been
        // called, or builder.parent is null and this line throws NullPointerException.
        builder.parent.addView(frame, builder.layoutParams);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (builder.securityType == SecurityType.STRICT_CHECK) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebViewClient(new DefaultWebClient(activity, this, builder.openOtherPageWays, builder.webViewClient, builder.middlewareWebClient));
        // The caller's client is called first, then the middleware client. In the boolean
        // callbacks, the first client that returns true handles the event and later clients are
        // skipped; progress and title go to every non-null client.
        final android.webkit.WebChromeClient[] chromes = {builder.webChromeClient, builder.middlewareWebChrome};
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                    // The bar shows while loading and hides once progress reaches 100.
                    indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
                for (android.webkit.WebChromeClient chrome : chromes) {
                    if (chrome != null) {
                        chrome.onProgressChanged(view, newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                for (android.webkit.WebChromeClient chrome : chromes) {
                    if (chrome != null) {
                        chrome.onReceivedTitle(view, title);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<android.net.Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                for (android.webkit.WebChromeClient chrome : chromes) {
                    if (chrome != null && chrome.onShowFileChooser(view, filePathCallback, fileChooserParams)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                for (android.webkit.WebChromeClient chrome : chromes) {
                    if (chrome != null && chrome.onJsAlert(view, url, message, result)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
                for (android.webkit.WebChromeClient chrome : chromes) {
                    if (chrome != null && chrome.onJsConfirm(view, url, message, result)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
                for (android.webkit.WebChromeClient chrome : chromes) {
                    if (chrome != null && chrome.onJsPrompt(view, url, message, defaultValue, result)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPermissionRequest(android.webkit.PermissionRequest request) {
                // Permission and geolocation prompts go only to the first non-null client; when
                // there is none, the default WebChromeClient handling applies.
                for (android.webkit.WebChromeClient chrome : chromes) {
                    if (chrome != null) {
                        chrome.onPermissionRequest(request);
                        return;
                    }
                }
                super.onPermissionRequest(request);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
                for (android.webkit.WebChromeClient chrome : chromes) {
                    if (chrome != null) {
                        chrome.onGeolocationPermissionsShowPrompt(origin, callback);
                        return;
                    }
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }

    /**
     * Removes the view from its parent ViewGroup, if it has one, so it can be added somewhere
     * else.
     */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    void onPageStarted() {
        mainFrameError = false;
    }

    /**
     * Shows the error view only if an error was flagged since the last page start, and hides it
     * otherwise.
     */
    void onPageFinished() {
        if (errorView != null) {
            errorView.setVisibility(mainFrameError ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the error view at once, without waiting for the page to finish.
     */
    void onMainFrameError() {
        mainFrameError = true;
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网页能后退时后退并返回true
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public AgentWeb go(String url) {
        getUrlLoader().loadUrl(url);
        return this;
    }

    /**
     * Each getter returns a new lightweight inner object bound to this instance's WebView, so
     * every copy acts on the same page.
     */
    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public AgentWebSettings getAgentWebSettings() {
        return new AgentWebSettings();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class AgentWebSettings {
        public WebSettings getWebSettings() {
            return webView.getSettings();
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        /**
         * The frame is removed from the view tree before loading stops and the WebView is
         * destroyed; the WebView must not be used after this.
         */
        public void onDestroy() {
            detach(frame);
            webView.stopLoading();
            webView.destroy();
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            // The Android call takes the object first and the name second, which is the reverse of
            // this method's parameter order.
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        public void reload() {
            webView.reload();
        }

        public void loadData(String data, String mimeType, String encoding) {
            webView.loadData(data, mimeType, encoding);
        }
    }

    public class JsAccessEntrace {

        /**
         * Builds a javascript: string that calls method with each param as a single-quoted
         * literal, so quickCallJs("setTitle", null, "a'b") runs javascript:setTitle('a\'b'). On
         * the main thread the script runs at once; from any other thread it is posted to the
         * main-looper handler, because WebView methods must be called on the UI thread.
         */
        public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
            final String script = "javascript:" + method + "(" + join(params) + ")";
            final ValueCallback<String> cb = callback;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, cb);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                run.run();
            } else {
                handler.post(run);
            }
        }

        public void quickCallJs(String method, ValueCallback<String> callback) {
            // With no params the call becomes method().
            quickCallJs(method, callback, new String[0]);
        }

        public void quickCallJs(String method, String... params) {
            quickCallJs(method, null, params);
        }

        /**
         * Backslashes are escaped first, so the backslashes added later for quotes and line breaks
         * are not doubled. A null param becomes an empty literal, so {"x", null} gives 'x',''.
         */
        private String join(String[] params) {
            StringBuilder sb = new StringBuilder();
            for (String param : params) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                String value = param == null ? "" : param;
                sb.append("'").append(value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")).append("'");
            }
            return sb.toString();
        }
    }

    /**
     * Every option keeps its default of 0, null or DEFAULT_CHECK until set; nothing is checked
     * until go builds the AgentWeb.
     */
    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        /**
         * 0 unless useDefaultIndicator is called, which means no progress bar.
         */
        private int indicatorColor;
        private int indicatorHeight;
        private android.webkit.WebChromeClient webChromeClient;
        private android.webkit.WebViewClient webViewClient;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        /**
         * 0 means no error view; an errorClickId of 0 makes the whole error view the retry target.
         */
        private int errorLayout;
        private int errorClickId;
        private IWebLayout webLayout;
        private MiddlewareWebChromeBase middlewareWebChrome;
        private MiddlewareWebClientBase middlewareWebClient;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * color为-1时用默认颜色，height单位dp
         */
        public AgentBuilder useDefaultIndicator(int color, int height) {
            this.indicatorColor = color;
            this.indicatorHeight = height;
            return this;
        }

        public AgentBuilder setWebChromeClient(android.webkit.WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middlewareWebChrome) {
            this.middlewareWebChrome = middlewareWebChrome;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middlewareWebClient) {
            this.middlewareWebClient = middlewareWebClient;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /**
         * Returns the builder unchanged, as ready does; only go constructs the AgentWeb, so every
         * option must be set before go.
         */
        public AgentBuilder createAgentWeb() {
            return this;
        }

        public AgentBuilder ready() {
            return this;
        }

        /**
         * Each call builds a new AgentWeb, which adds another frame to the parent, and then loads
         * the URL.
         */
        public AgentWeb go(String url) {
            return new AgentWeb(this).go(url);
        }
    }
}
