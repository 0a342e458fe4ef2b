/*
 * Shows a web page in a WebView: the URL passed to newInstance is loaded on the first lazy load,
 * and the WebView never follows links on its own. Tapped links that start with "http" go to
 * handleUrl. Links ending in "apk" open a fixed custom-scheme URI when a background package check
 * has reported the package installed, and otherwise open in the external browser; all other links
 * go to SYRouter. The install result travels from the worker thread to isAppInstalled through
 * handler, so it is written on the handler's thread and read when a link is tapped.
 */
package com.dortefen.huoyun.modules.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;

import com.eldabex.lib.router.SYRouter;
import unnamed.PackageChecker;

public class BusinessFragment extends LazyFragment {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Stays false until the background check reports, so apk links tapped before then open in the
     * browser; it is also cleared when the deep link finds no activity.
     */
    private boolean isAppInstalled = false;
    private Context context;


    /**
     * The URL is stored in the arguments under "JUMP_URL" so that lazyLoad can read it back with
     * the same key.
     */
    public static BusinessFragment newInstance(String jumpUrl) {
        Bundle args = new Bundle();
        BusinessFragment fragment = new BusinessFragment();
        args.putString("JUMP_URL", jumpUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_business;
    }

    @Override
    public void initView() {
        super.initView();
        context = getActivity();
        progressBar = (ProgressBar) rootView.findViewById(R.id.webview_progressbar);
        webView = (WebView) rootView.findViewById(R.id.fragment_main_business_webview);
        initWebSettings();
        setupWebClients();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        Log.i("BusinessFragment", "lazyLoad");
        // Missing arguments give an empty string, which is handed to loadUrl unchanged.
        String url = getArguments().getString("JUMP_URL", "");
        // The check runs alongside the page load, so until its message arrives the flag keeps its
        // earlier value.
        loadAppInstallState();
        webView.loadUrl(url);
        VdsAgent.loadUrl((View) webView, url);
    }

    /**
     * Checks for "com.ralsario.enterprise" off the main thread and posts the result to handler under
     * "isInstall". The handler reads only that key and ignores message.what.
     */
    private void loadAppInstallState() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // This runs on the new thread, so the result is sent through handler rather than
                // written to the field here.
                boolean isInstall = PackageChecker.isPackageInstalled(context.getPackageManager(), "com.ralsario.enterprise");
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInstall", isInstall);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    @Override
    protected void setupWebClients() {
        super.setupWebClients();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("BusinessFragment", url);
                // Both callbacks return true for every URL, so the WebView never navigates itself;
                // URLs not starting with "http" are dropped silently.
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    handleUrl(url);
                }
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    handleUrl(url);
                }
                return true;
            }
        });
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                progressBar.setProgress(newProgress);
                // Only exactly 100 hides the bar; any lower value shows it again, so a later load
                // in the same view brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(webView, chromeClient);
    }

    public void handleUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Log.i("BusinessFragment_2", url);
            if (!TextUtils.isEmpty(url) && url.endsWith("apk")) {   //判断是不是apk文件
                if (!isAppInstalled) {
                    openInBrowser(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("syenterprise://router/route/welcome"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                        // With the flag cleared, later apk taps go straight to the browser until a
                        // new check reports true.
                        isAppInstalled = false;
                        openInBrowser(url);
                    }
                }
            } else {
                SYRouter.getInstance().autoLink(HuoYunApplication.getHuoYunApplicationContext(), url);
            }
        }
    }

    /**
     * Opens any activity that handles ACTION_VIEW for the URL. Non-http URLs are ignored, and any
     * failure, such as no matching activity, is only printed.
     */
    public void openInBrowser(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context must already be set, because both private directories below come from it.
     */
    public void initWebSettings() {
        //设置webview属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBlockNetworkImage(false);

        //设置缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // One app-private "database" directory, which getDir creates if missing, backs both the
        // geolocation path and the web database path.
        String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDatabasePath(dir);
        webSettings.setAllowFileAccess(true);

        // Sets whether the WebView should enable support for the "application cache"
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);   // 设置缓冲大小，我设的是8M
        String cacheDirPath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);

        // Pages are loaded from the network rather than the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            webSettings.setDisplayZoomControls(false);
        }

        // JavaScript in file URLs may not access content from other origins
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // The Hardware Layer Type 来加速 WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and up draw the WebView on a hardware layer; API 15 to 18 use a software
            // layer; older versions keep the default.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Secure pages may not load insecure resources
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * The no-argument constructor binds it to the Looper of the thread that builds the fragment.
     * Messages without "isInstall" leave the flag unchanged.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (bundle != null) {
                if (bundle.containsKey("isInstall")) {
                    isAppInstalled = bundle.getBoolean("isInstall");
                }
            }
        }

    };
}
