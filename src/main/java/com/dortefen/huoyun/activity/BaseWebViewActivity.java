/*
 * Web page base: a BridgeWebView is configured and loads a start URL taken from a WebBundleBean
 * that subclasses return from openOrderList. It also registers JavaScript bridge handlers for
 * payment, title-bar items, page navigation, login and refresh. Setup follows BaseActivity's
 * onCreate chain: initContentView sets the layout, WebView settings and webBundle, and
 * registerHandlers wires the bridge before the base hooks. updateTitle copies titles from
 * webBundle, and loadInitialUrl runs once super.onCreate returns. webBundle is shared state:
 * bridge calls may change its subtitle, and updateTitle and reloadPage read it back. Replies to
 * JavaScript are built by buildResponse, and login results return through onActivityResult under
 * request code 1024.
 */
package com.dortefen.huoyun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.NavigateEnum;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.PayManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.WebViewUrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带有web页面的一般抽象类
 */
@SuppressLint("setJavaScriptEnabled")
public abstract class BaseWebViewActivity extends BaseActivity {

    protected BridgeWebView webView;
    private ProgressBar progressBar;
    protected WebBundleBean webBundle;

    /**
     * Holds the bridge callback from the latest jumpLoginPage call until onActivityResult answers
     * it; a later call replaces the earlier one.
     */
    private CallBackFunction loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate. If that finished the page early, initContentView never
        // ran, webBundle is still null and nothing loads.
        loadInitialUrl();
    }

    @Override
    protected void initContentView() {
        // super runs first, so subclass hooks such as initView run before setContentView below and
        // cannot yet find views from this layout.
        super.initContentView();

        setContentView(R.layout.activity_basewebview);

        // The settings calls below use webView without checks, so activity_basewebview must
        // contain content_webView.
        webView =  findViewById(R.id.content_webView);
        progressBar =  findViewById(R.id.webview_progressbar);

        // 设置与Js交互的权限
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置字符编码
        settings.setDefaultTextEncodingName("UTF-8");
        // 自动加载图片
        settings.setBlockNetworkImage(false);
        // 允许使用DOMStorage
        settings.setDomStorageEnabled(true);
        // 允许使用database
        settings.setDatabaseEnabled(true);
        // The same private app directory serves both geolocation and database storage.
        String dir = getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        settings.setDatabasePath(dir);
        settings.setAllowFileAccess(true);
        // 设置开启缓存
        settings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 gives 8,388,608 bytes of app cache.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getDir("cache", Context.MODE_PRIVATE).getPath());
        // 如果需要获取资源的，请设置成 WebSettings.LOAD_DEFAULT
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭缓存
        // 自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden wherever the API level
        // allows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // 隐藏缩放组件
            settings.setDisplayZoomControls(false);
        }
        // 是否可以通过file url 加载的Javascript读取本地文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // A hardware layer is used from API 19 and a software layer on the levels from
        // ICE_CREAM_SANDWICH_MR1 below that; older levels keep the default.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, a secure page may not load insecure subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Called last, so the subclass's openOrderList may use extras read in initExtras. Its
        // result drives the titles and the start URL.
        webBundle = openOrderList();
    }

    @Override
    protected void updateTitle() {
        // Base title hooks run first, then webBundle's titles overwrite the bar. With a null
        // webBundle the bar is left to the hooks, and the layout must provide title_text and
        // right_btn.
        super.updateTitle();
        if (webBundle != null) {
            titleText.setText(webBundle.getMainTitle());
            rightButton.setText(webBundle.getSubTitle());
            rightButton.setVisibility(webBundle.isShowSubTitle() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void registerHandlers() {
        // 加载链接时带上请求头
        webView.setWebViewClientDelegate(new BridgeWebView.WebViewClientDelegate() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Map<String, String> headers = ToastUtils.getHeaders();
                // Every WebView is a View, so the VdsAgent branch is the one taken.
                if(!(view instanceof View)) {
                    view.loadUrl(url, headers);
                } else {
                    VdsAgent.loadUrl((View) view,url,headers);
                }
                return true;

            }
        });

        BridgeWebView bridgeWebView = webView;
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again, so a later navigation
                // shows progress anew.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        // BridgeWebView is a WebView, so the client is set through VdsAgent.
        if(!(bridgeWebView instanceof WebView)) {
            bridgeWebView.setWebChromeClient(webChromeClient);
        } else {
            VdsAgent.setWebChromeClient((WebView) bridgeWebView,webChromeClient);
        }

        // 微信支付
        webView.registerHandler("wxpayRecharge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                // Both pay handlers pass the raw JSON and the bridge callback to PayManager,
                // differing only in the channel "wx" or "alipay"; any reply to JavaScript comes
                // from there.
                PayManager.getInstance().payByJsBridge(BaseWebViewActivity.this, "wx", data, callback);
            }
        });

        // 支付宝支付
        webView.registerHandler("alipayRecharge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                PayManager.getInstance().payByJsBridge(BaseWebViewActivity.this, "alipay", data, callback);
            }
        });

        // 设置右上角的Title 的跳转
        webView.registerHandler("setRightNavbarItem", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                // Empty data does nothing and success sends no reply; only a JSON error answers,
                // with code 9004.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // {"paraments":{"title":"规则","url":"http://rule.htm"}}
                        JSONObject jsonObject = new JSONObject(data);
                        // getJSONObject throws when "paraments" is missing, which lands in the
                        // catch and replies with an error.
                        JSONObject paraments = jsonObject.getJSONObject("paraments");
                        final String url = paraments.optString("url");
                        final String title = paraments.optString("title");
                        // Saved in webBundle so later updateTitle calls, such as from reloadPage,
                        // keep showing this item.
                        if(webBundle != null) {
                            webBundle.setSubTitle(title);
                            webBundle.setShowSubTitle(true);
                        }
                        rightButton.setText(title);
                        rightButton.setVisibility(View.VISIBLE);
                        // This replaces BaseActivity's listener, so taps open WebActivity with the
                        // given title and url instead of reaching onClickListener.
                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("webkey", new WebBundleBean(title, url));
                                Intent intent = new Intent(BaseWebViewActivity.this, WebActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onCallBack(buildResponse("", 9004, e.toString()));
                    }
                }
            }
        });

        // webview页面间的跳转
        webView.registerHandler("pushNewPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        // optJSONObject gives null for a missing "paraments", which ends the call
                        // with no reply. Only unparsable data replies with error code 9004.
                        JSONObject parament = obj.optJSONObject("paraments");
                        if (parament != null) {
                            // islogin "1" asks for a logged-in user before navigating.
                            boolean isLogin = "1".equals(parament.optString("islogin"));
                            NavigateEnum navigateEnum = NavigateEnum.getInstance(parament.optInt("type"));
                            String title = parament.optString("title");
                            String url = parament.optString("url");
                            String activityID = parament.optString("activeID");
                            navigate(navigateEnum, isLogin, title, url, activityID);
                        }
                    } catch (JSONException e) {
                        callback.onCallBack(buildResponse("", 9004, e.toString()));
                        e.printStackTrace();
                    }

                }
            }
        });

        // 跳转登录
        webView.registerHandler("jumpLoginPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                // Request code 1024 is matched in onActivityResult, which answers the stored
                // callback.
                SYRouter.getInstance().autoLink(BaseWebViewActivity.this, "/login/loginPage", null, 1024);
                loginCallback = callback;
            }
        });

        // 刷新页面
        webView.registerHandler("refreshUI", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                // Returns the page to its start URL through reloadPage; the callback gets no
                // reply.
                reloadPage();
            }
        });
        super.registerHandlers();

    }

    private void navigate(NavigateEnum navigateEnum, boolean isLogin, String title, String url, String activityID) {
        // Precedence is (!needLogin && !isLogin) || logged in: a logged-in user always proceeds,
        // and a logged-out one only when neither the type nor islogin requires login. Example: a
        // type with needLogin false and islogin "0" opens directly, while islogin "1" while logged
        // out opens the login route instead.
        if (!navigateEnum.needLogin && !isLogin || UserHelper.newInstance().isLogin()) {
            // Non-DEFAULT types start the activity class named by pageName. DEFAULT opens url in
            // WebActivity and does nothing when url is empty.
            if (navigateEnum != NavigateEnum.DEFAULT) {
                Intent intent = new Intent();
                intent.setClassName(this, navigateEnum.pageName);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("webkey", new WebBundleBean(title, url));
                bundle.putString("activeID", activityID);
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            SYRouter.getInstance().autoLink(this, "/login/loginPage");
        }
    }

    private void loadInitialUrl() {
        if (webBundle != null) {
            // The start URL is webBundle's web_url joined to the fixed site base; an empty result
            // loads nothing.
            String url = WebViewUrlUtils.joinUrl("https://app-web.example/", webBundle.getWeb_url());

            if (!TextUtils.isEmpty(url)) {
                WebViewUrlUtils.loadUrl(this.webView, url);
            }
        }
    }

    /**
     * 重载某一个页面
     */
    public void reloadPage() {
        // Loads webBundle's URL rather than the WebView's current one, so the page goes back to
        // its start address, with the titles reapplied first.
        if (webBundle != null) {
            updateTitle();
            loadInitialUrl();
        }
    }


    public abstract WebBundleBean openOrderList();

    private String buildResponse(String dataString, int code, String codeMsg) {
        StringBuilder buffer = new StringBuilder();
        // dataString is placed between braces unescaped, so callers pass ready JSON members; only
        // codeMsg is quoted. Example: buildResponse("\"isLogin\":1", 0, "ok") gives
        // {"data":{"isLogin":1},"code":0,"codeMsg":"ok"}.
        buffer.append("{").append("\"data\":").append("{").append(dataString).append("}").append(",");
        buffer.append("\"code\":").append(code).append(",");
        buffer.append("\"codeMsg\":").append(JSONObject.quote(codeMsg));
        buffer.append("}");
        return buffer.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A "begin" value is cleared before use, so pay_notification is sent once per begin; its
        // message says the payment was left with the home key.
        if (HuoYunApplication.wxPayProgress.equals("begin")) {
            HuoYunApplication.wxPayProgress = "";
            if (!TextUtils.isEmpty(HuoYunApplication.memberPayID)) {
                // memberPayID is inserted unescaped into the data member payOrderId.
                String extra = "\"payOrderId\":\"" + HuoYunApplication.memberPayID + "\"";
                String respone = buildResponse(extra, 0, "支付中途按home键");
                webView.callHandler("pay_notification", respone, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code is compared as received, without the low-16-bit mask used in BaseActivity.
        switch (requestCode) {
            case 1024:
                if (loginCallback == null) {
                    break;
                }
                // Both outcomes reply with code 0; the page tells them apart by isLogin 1 or 0.
                if (resultCode == RESULT_OK) {
                    loginCallback.onCallBack(buildResponse("\"isLogin\":1", 0, "登录成功"));
                } else {
                    loginCallback.onCallBack(buildResponse("\"isLogin\":0", 0, "登录失败"));
                }
                break;
            default:
                break;
        }
    }

}
