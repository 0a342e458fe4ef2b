/*
 * Hosts a web page inside an Android screen and connects it to native features: it finds the title
 * bar, buttons and WebView under a root view, installs page and chrome clients, and decides what
 * happens to every navigation the page attempts. Callers construct it, which registers it on the
 * event bus, then call setView, then optional setters, then initialize, and finally destroy.
 * Page-to-native calls arrive as wvjbscheme URLs, are pulled with fetchJsMessages and sent to
 * handlers registered by name. Replies are held in pendingMessages until the first page finishes
 * loading and are sent straight away after that. Payment results come from PayManager callbacks or
 * from events, and go back either through a stored bridge callback or through the page's global
 * payResult function.
 */
package com.dortefen.huoyun.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldabex.lib.router.SYRouter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.Message;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.alipay.PayResult;
import com.dortefen.huoyun.pay.PayAction;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.ChangePayTypeBean;
import com.dortefen.huoyun.bean.CloseWebActivityEvent;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.LoginStateEvent;
import com.dortefen.huoyun.bean.NavigateEnum;
import com.dortefen.huoyun.bean.PayFinishBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.PaySuccEvent;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.proviews.SharePopupDialog;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.PayManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.WebViewUrlUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.Control.PhotoLogicManager;
import org.dortefen.photolib.Control.PictureAttribute;

// 封装 WebView 的 WebViewClient、WebChromeClient 以及 JS 桥接
public class WebManager implements View.OnClickListener,
        ReWebChomeClient.OpenFileChooserCallback {

    /**
     * Wrapper around the real WebView; assigned in findViews, so it stays null until initialize
     * runs.
     */
    private JSWebView webView;
    private View titleLayout, loadingView;
    protected TextView titleText;
    protected Button rightTipButton, backButton;
    private Button refreshButton;
    private Context context;
    private View rootView;
    /**
     * Read once in setUpWebView and again on every progress change, so setting it before
     * initialize governs both the bar and its updates.
     */
    private boolean progressEnabled = true;// 默认开启progressbar
    /**
     * Read only in updateTitle during initialize, so changing it afterwards has no effect;
     * backVisible likewise is read only in findViews.
     */
    private boolean titleVisible = true;
    private boolean backVisible = true;// 是否显示返回按钮
    private Bundle arguments;
    private WebBundleBean bundleBean;
    /**
     * A non-empty title from the bundle wins over any title the page reports; url is loaded at
     * initialize and again whenever a ChangePayTypeBean event arrives.
     */
    private String title, url;
    /**
     * When non-null, both openUrl schemes call this instead of starting WebActivity; the target
     * URL is not passed to it.
     */
    private OpenUrlHandler externalNavigator;
    private RelativeLayout noPayRootView;
    private Button closeNoPayButton;
    /**
     * Notified after onPageLoaded on every onPageFinished, so the bridge script has already been
     * injected when it runs.
     */
    private PageFinishedListener pageFinishedListener;
    private TextView firstTipText, secondTipText;
    private JsloadHelper jsHelper;
    /**
     * Holds the pending upload callback while the picture picker is open; every picker outcome
     * resets it to null.
     */
    private ValueCallback<Uri> filePathCallback;// 文件上传
    /**
     * When set, handleUrl hands every non-empty URL to it and skips all scheme handling below.
     */
    private KeyInterceptor backInterceptor;
    private UrlInterceptor urlInterceptor;
    /**
     * When set, replaces the default history-back-or-finish behaviour of goBack.
     */
    private ActionHandler backHandler;
    /**
     * Bridge callbacks saved by the wxpayOrder, alipayOrder and jumpLoginPage handlers; a non-null
     * pay callback makes the matching result go back over the bridge instead of through payResult.
     */
    private CallBackFunction payCallback, alipayCallback, loginCallback;
    /**
     * WebViewJavascriptBridge.js 脚本的 filename
     */
    String bridgeScriptName = "WebViewJavascriptBridge.js";
    /**
     * 执行JS后的回调，依赖 WebViewJavascriptBridge.js
     */
    Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    /**
     * JS 注册的处理 Native 信息方法<br/>
     * key为函数名<br/>
     * 依赖 WebViewJavascriptBridge.js
     */
    Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    /**
     * 默认的 JS 注册的处理 Native 信息方法<br/>
     * 依赖 WebViewJavascriptBridge.js
     */
    BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * 发送消息JS待执行的消息<br/>
     * 依赖 WebViewJavascriptBridge.js
     */
    List<Message> pendingMessages = new ArrayList<Message>();
    long startTime = 0;
    /**
     * Resource ids applied in findViews; zero keeps the layout's own look, so they must be
     * assigned before initialize. titleColor and rightButtonColor are color resource ids passed to
     * getColor, not color values.
     */
    int titleBgResId = 0, loadingColor = 0, titleColor = 0,
            rightButtonColor = 0;

    /**
     * Registering here lets the onEventMainThread methods receive pay, login and pay-type events;
     * destroy undoes it.
     */
    public WebManager(Context context) {
        this.context = context;
        EventBusHelper.register2(this);
    }

    /**
     * Must be called before initialize, because findViews looks every view up under this root.
     */
    public void setView(View root) {
        this.rootView = root;
    }

    /**
     * Order matters: views must exist before readBundle (its share lookup edits the right button)
     * and before setUpWebView attaches listeners; updateTitle needs the bundle title; jsHelper
     * must exist before the final loadUrl. With null arguments, url stays null and null is passed
     * on to jsHelper.
     */
    public void initialize(Bundle arguments) {
        this.arguments = arguments;
        findViews();
        // 解析bundle数据
        if (arguments != null) {
            readBundle();
        }
        // webview 初始化
        setUpWebView();
        updateTitle();
        registerHandlers();
        jsHelper = new JsloadHelper(webView.getWebView());

        // 最终加载url
        loadUrl(url);
    }

    /**
     * Every load, including javascript: commands for the bridge and payResult, goes through
     * jsHelper, so this throws if called before initialize has created it.
     */
    public void loadUrl(String url) {
        jsHelper.loadUrl(url);
    }

    /**
     * With the title bar shown, it displays the bundle title or the placeholder 加载中 until a page
     * title replaces it; with it hidden, the whole title layout is removed from layout.
     */
    private void updateTitle() {
        if (titleVisible) {
            if (StringUtils.isEmptyOrNull(title)) {
                titleText.setText("加载中");
            } else {
                titleText.setText(title);
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    private void setUpWebView() {
        // 配置webview属性
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
        // Wires the no-argument page client and the chrome client, which also serves as the file
        // chooser bridge back to openFileChooser2.
        webView.setProgressEnabled(progressEnabled);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new BaseWebChromeClient(this));

        // 以 "ralsario" 为名把 ThirdBaseJavascpriteInterface 注入 JS
        webView.getWebView().addJavascriptInterface(
                new ThirdBaseJavascpriteInterface(), "ralsario");
        // All five views route to onClick; the right button's listener can later be replaced by
        // setRightNavbarItem or by loadShareInfo.
        rightTipButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        noPayRootView.setOnClickListener(this);
        closeNoPayButton.setOnClickListener(this);
    }

    //添加文件上传的功能
    @Override
    public void openFileChooser2(final ValueCallback<Uri> uploadCallback,
            String acceptType) {
        // Upload request from the page: it opens a single-picture picker and answers the WebView
        // callback exactly once per outcome.
        filePathCallback = uploadCallback;

        // The picker is reset with clearCache and limited to one picture before it is shown, so
        // only imageItem.get(0) is ever read.
        PhotoLogicManager.getInstance(webView.getContext())
                .setOnPicChooseCallback(
                        new PhotoLogicManager.OnPicChooseCallback() {
                            @Override
                            public void onPicChooseCallback(
                                    ImageLoaderResult result) {
                                // An empty or null result is answered with null, the same as a
                                // cancel, so the page's file request ends with no file instead of
                                // staying open.
                                if (result == null || result.imageItem == null
                                        || result.imageItem.size() == 0) {
                                    if (uploadCallback != null) {
                                        uploadCallback.onReceiveValue(null);
                                    }
                                    filePathCallback = null;
                                } else {
                                    Uri uri = Uri.fromFile(new File(
                                            result.imageItem.get(0).imagePath));
                                    if (uploadCallback != null) {
                                        uploadCallback.onReceiveValue(uri);
                                    }
                                    filePathCallback = null;
                                }

                            }
                        }
                )
                .setOnPicCancelcallback(
                        new PhotoLogicManager.OnPicCancelCallback() {
                            @Override
                            public void onPicCancelCallback() {
                                if (uploadCallback != null) {
                                    uploadCallback.onReceiveValue(null);
                                }
                                filePathCallback = null;
                            }
                        }
                )
                .clearCache()
                .setPicMaxNum(1);

        PhotoLogicManager.choosePic(webView.getContext(),
                new PictureAttribute(200, 100));
    }

    // 重写自己的返回键功能
    private void goBack() {
        // The default path is posted to the WebView's queue; it steps back in history and hides
        // the error layer, or finishes the host when there is no history, which requires context
        // to be an Activity.
        if (backHandler != null) {
            backHandler.execute();
        } else {
            webView.post(new Runnable() {

                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    } else {
                        ((Activity) context).finish();
                    }

                }
            });
        }
    }

    /**
     * Runs on every onPageFinished: it asks the page for its right button title and its title,
     * then injects the bridge script only into http or https pages.
     */
    private void onPageLoaded(String url) {
        jsHelper.requestRightButtonTitle();
        jsHelper.requestPageTitle();

        // 注入 JS 桥接脚本，并发送页面加载完成前缓存的消息
        if (bridgeScriptName != null
                && (url.startsWith("http://") || url.startsWith("https://"))) {
            BridgeUtil.webViewLoadLocalJs(webView.getWebView(), bridgeScriptName);
        }
        // The first finished page flushes messages queued earlier and nulls the list; from then on
        // queueMessage sends at once and later page loads skip this block. Example: a reply queued
        // during the first load waits here, while a reply made after that goes out directly.
        if (pendingMessages != null) {
            for (Message message : pendingMessages) {
                sendMessage(message);
            }
            pendingMessages = null;
        }
    }

    /**
     * 注册js 调用Native的方法 <br/>
     * <ul>
     * <li>定义注册的js可供Native调用处理的方法</li>
     * </ul>
     */
    private void registerHandlers() {
        // -----1.wxpayRecharge--------------------------------------------------------
        registerHandler("wxpayRecharge", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Recharge calls pass the raw page data and the bridge callback to PayManager,
                // which answers the page itself; nothing here replies.
                PayManager.getInstance().payByJsBridge(context, "wx", data,
                        function);
            }
        });
        // --------2.alipayRecharge-----------------------------------------------------
        registerHandler("alipayRecharge", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                PayManager.getInstance().payByJsBridge(context, "alipay", data,
                        function);
            }
        });
        // --------3.wxpayOrder-----------------------------------------------------
        /* js 回调示例:    
         * {"data":{"payOrderId":"orderid"} ,"code": 0, "codeMsg":"支付成功"} */
        registerHandler("wxpayOrder", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Stored before payment starts, so onWxPayResult replies through this callback
                // rather than through payResult.
                payCallback = function;
                // A return value of 1 means the payment started and the answer comes later via the
                // callback; any other value is answered at once.
                int errCode = PayManager.getInstance().payByType(context, "wx",
                        data, new PayAction.Callback() {
                            @Override
                            public void onResult(Object result) {
                                handleWxResult((BaseResp) result);
                            }

                            public void handleWxResult(BaseResp resp)  {
                                onWxPayResult(resp);
                            }
                        });
                if (errCode != 1) {
                    // Example: errCode -10 gives {"data":{},"code":9002,"codeMsg":...}; every
                    // other failure code gives 9004 with the text from getErrorMessage.
                    int code = (errCode == -10 ? 9002 : 9004);
                    function.onCallBack(buildResponse("", code,
                            PayManager.getInstance().getErrorMessage(errCode)));
                }
            }
        });
        // --------4.alipayOrder-----------------------------------------------------
        registerHandler("alipayOrder", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Same flow as wxpayOrder, except that every start failure is answered with code
                // 9004.
                alipayCallback = function;
                int errCode = PayManager.getInstance().payByType(context,
                        "alipay", data, new PayAction.Callback() {
                            @Override
                            public void onResult(Object result)  {
                                handleAlipayResult((PayResult) result);
                            }

                            public void handleAlipayResult(PayResult payResult)  {
                                onAlipayResult(payResult);
                            }
                        });
                if (errCode != 1) {
                    function.onCallBack(buildResponse("", 9004,
                            PayManager.getInstance().getErrorMessage(errCode)));
                }
            }
        });
        // --------5.setRightNavbarItem-----------------------------------------------------
        registerHandler("setRightNavbarItem", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects {"paraments":{"title":...,"url":...}}; only a JSON parse error is
                // answered, and success sends no reply.
                try {
                    // paraments：title url
                    JSONObject temp = new JSONObject(data);
                    JSONObject json = temp.optJSONObject("paraments");
                    final String url = json.optString("url");
                    String title = json.optString("title");
                    rightTipButton.setText(title);
                    rightTipButton.setVisibility(View.VISIBLE);
                    // Replaces the listener set in setUpWebView, so the right button no longer
                    // calls handleRightTip and instead opens the given URL in a new WebActivity.
                    rightTipButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //该方法用于启动新的Activity
                            Intent intent = WebActivity.createIntent(context, url);
                            context.startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack(buildResponse("", 9004, e.toString()));
                }
            }
        });
        // --------6.pushNewPage-----------------------------------------------------
        registerHandler("pushNewPage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                //{"method": "pushNewPage",  "paraments": { "type":"#",  "title":"#", "islogin":"#" , "url":"" , "activeID":"" } ,  "jsonpCallback": "#"}
                try {
                    JSONObject temp = new JSONObject(data);
                    JSONObject json = temp.optJSONObject("paraments");
                    // islogin counts as true only for the exact string "1"; type is mapped to a
                    // NavigateEnum that decides between a native page and a web URL.
                    boolean islogin = "1".equals(json.optString("islogin"));
                    int type = json.optInt("type");
                    NavigateEnum eums = NavigateEnum.getInstance(type);
                    String title = json.optString("title");
                    String url = json.optString("url");
                    String activeID = json.optString("activeID");
                    navigate(eums, islogin, title, url, activeID);
                } catch (JSONException e) {
                    function.onCallBack(buildResponse("", 9004, e.toString()));
                    e.printStackTrace();
                }
            }
        });
        // --------7.jumpLoginPage-----------------------------------------------------
        registerHandler("jumpLoginPage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the login route for a result and keeps the callback for later use; no
                // reply is sent here.
                SYRouter.getInstance().autoLink((Activity) context,
                        "/login/loginPage", null, 1024);
                loginCallback = function;
            }
        });
        // --------8.refreshUI-----------------------------------------------------
        registerHandler("refreshUI", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Reloads the URL from the bundle, not the page currently shown.
                reloadPage();
            }
        });
    }

    /**
     * Null handlers are ignored and a repeated name replaces the earlier handler; names are
     * matched against each message's handlerName in fetchJsMessages.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * data is spliced between the braces as raw JSON members, and codeMsg is inserted as is.
     * Example: buildResponse("\"payOrderId\":\"A1\"", 0, "支付成功") gives
     * {"data":{"payOrderId":"A1"},"code":0,"codeMsg":"支付成功"}.
     */
    private String buildResponse(String data, int statusCode, String codeMsg) {
        return "{\"data\":{" + data + "},\"code\":" + statusCode
                + ",\"codeMsg\":\"" + codeMsg + "\"}";
    }

    /**
     * If the target or the caller needs a login and the user is logged out, only the login page
     * opens. Otherwise a non-DEFAULT target starts the activity named by pageName, and DEFAULT
     * opens webURl in WebActivity, or does nothing when webURl is empty.
     */
    private void navigate(NavigateEnum navigate, boolean islogin, String title,
                          String webURl, String activeID) {
        // 如果需要登陆 ，判断是否登陆，如果跳转内置的页面，并且必须需要登陆

        if ((navigate.needLogin || islogin)
                && (!UserHelper.newInstance().isLogin())) {
            //SYRouter跳转到登陆页面
            SYRouter.getInstance().autoLink(context, "/login/loginPage");
        } else {
            if (navigate != NavigateEnum.DEFAULT) {
                //该方法用于启动新的Activity
                Intent intent = new Intent();
                intent.setClassName(context, navigate.pageName);
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(webURl)) {
                Intent intent = WebActivity.createIntent(context, webURl);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 微信支付结果回调
     *
     * @param resp 微信返回的结果
     */
    public void onWxPayResult(BaseResp resp) {
        // errCode -2 only shows a cancel toast and sends no reply. Other responses are handled
        // only when getType() is 5: with no stored callback they go through sendPayResult,
        // otherwise the callback gets code 0 or 9001 with HuoYunApplication.memberPayID as
        // payOrderId.
        if (resp.errCode == -2) {
            ToastUtils.showToast("已取消支付");
        } else if (resp.getType() == 5) {
            int errCode = resp.errCode;
            String errMsg = resp.errStr;
            if (payCallback == null) {
                sendPayResult(errCode, errMsg);
            } else {
                if (errCode == 0) {
                    String data = "\"payOrderId\":\""
                            + HuoYunApplication.memberPayID + "\"";
                    payCallback.onCallBack(buildResponse(data, 0, "支付成功"));
                } else {
                    String data = "\"payOrderId\":\""
                            + HuoYunApplication.memberPayID + "\"";
                    payCallback.onCallBack(buildResponse(data, 9001, "支付失败"));
                }
            }
        }
    }

    // 6001：用户取消；9000：支付成功
    private void onAlipayResult(PayResult payResult) {
        // 6001 only shows a cancel toast. With no stored callback, 9000 is passed on as 0, so
        // sendPayResult posts PaySuccEvent; any other code is passed on raw. With a callback, 9000
        // maps to 0 and everything else to 9001, with the memo as the message.
        if (payResult.getCode() == 6001) {
            ToastUtils.showToast("已取消支付");
        } else if (alipayCallback == null) {
            if (payResult.getCode() != 9000) {
                sendPayResult(payResult.getCode(), payResult.getMessage());
            } else {
                sendPayResult(0, "");
            }
        } else if (payResult.getCode() == 9000) {
            String data = "\"payOrderId\":\"" + payResult.getOrderId() + "\"";
            alipayCallback.onCallBack(buildResponse(data, 0, payResult.getMemo()));
        } else {
            String data = "\"payOrderId\":\"" + payResult.getOrderId() + "\"";
            alipayCallback.onCallBack(buildResponse(data, 9001,
                    payResult.getMemo()));
        }
    }

    /**
     * Entry point for a JSON pay state such as {"state":"fail","errorDetail":"..."}. It always
     * hides the loading dialog first; empty input or an unknown state does nothing more, and fail
     * is reported to the page as -5.
     */
    public void onPayStateChanged(String jsonResult) {
        ToastUtils.hideLoading();
        if (!TextUtils.isEmpty(jsonResult)) {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonResult);
            String state = json.getString("state");
            switch (state) {
                case "success": {
                    // 支付成功，刷新网络请求，刷新UI
                    sendPayResult(0, "");
                    break;

                }
                case "cancel": {
                    ToastUtils.showToast("已取消支付");
                    break;
                }
                case "fail": {
                    sendPayResult(-5, json.getString("errorDetail"));
                    break;
                }
            }
        }
    }

    /**
     * A result of 0 posts PaySuccEvent before the page is told. The message has its backslashes
     * doubled before its single quotes are escaped, so the backslash added for a quote is not
     * doubled again. Example: it's becomes it\'s, and a null message becomes the text null.
     */
    private void sendPayResult(int result, String arg1) {
        if (result == 0) {
            EventBusHelper.post2(new PaySuccEvent());
        }
        // 转义后再放入 JS 字符串，避免消息中的引号破坏脚本
        String message = String.valueOf(arg1).replace("\\", "\\\\").replace("'", "\\'");
        // Calls the page's global payResult(code, 'message') function.
        loadUrl("javascript:payResult(" + result + ", '" + message + "')");
    }

    /**
     * Expects a serialized WebBundleBean under the key "webkey"; without one, title and url stay
     * null. A non-empty activity id starts the asynchronous share lookup.
     */
    private void readBundle() {
        this.bundleBean = (WebBundleBean) arguments
                .getSerializable("webkey");
        if (bundleBean != null) {
            title = bundleBean.getTitle();
            url = bundleBean.getWeb_url();
            String activityid = bundleBean.getActivityID();
            if (!TextUtils.isEmpty(activityid)) {
                loadShareInfo(activityid);
            }
        }
    }

    /**
     * Optional styling is applied only for non-zero ids, and the back button's visibility is fixed
     * here from backVisible.
     */
    private void findViews() {
        webView = (JSWebView) rootView.findViewById(R.id.webview);
        titleLayout = rootView.findViewById(R.id.web_title_layout);
        refreshButton = (Button) rootView.findViewById(R.id.bt_connect_refresh);
        loadingView = rootView.findViewById(R.id.loading_view);
        if (titleBgResId != 0) {
            titleLayout.setBackgroundResource(titleBgResId);
        }
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        if (titleColor != 0) {
            titleText.setTextColor(context.getResources().getColor(titleColor));
        }
        rightTipButton = (Button) rootView
                .findViewById(R.id.btn_right_tip_web);
        if (rightButtonColor != 0) {
            rightTipButton.setTextColor(context.getResources().getColor(
                    rightButtonColor));
        }
        backButton = (Button) rootView
                .findViewById(R.id.layout_back);
        backButton.setVisibility(backVisible ? View.VISIBLE : View.GONE);
        noPayRootView = (RelativeLayout) rootView
                .findViewById(R.id.nopayRootView);
        closeNoPayButton = (Button) rootView
                .findViewById(R.id.btnCloseNoPay);
        firstTipText = (TextView) rootView.findViewById(R.id.tv1);
        secondTipText = (TextView) rootView.findViewById(R.id.tv2);
    }

    /**
     * The overlay root also has this listener but falls into default, so taps on the overlay are
     * consumed and do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_back:
                handleBack();
                break;
            case R.id.btn_right_tip_web:
                handleRightTip();
                break;
            case R.id.bt_connect_refresh:
                // Reload also hides the error layer that onReceivedError or a showerror scheme
                // made visible.
                webView.reload();
                loadingView.setVisibility(View.GONE);
                break;
            case R.id.btnCloseNoPay:
                // Empty tips clear both texts, then the overlay fades out.
                toggleNoPayView(View.GONE, "", "");
                break;
            default:
                break;
        }
    }

    /**
     * The page decides what back does: it answers through js_back_result, or, if it has no
     * backButtonClicked function, the resulting console error makes onConsoleMessage call goBack.
     */
    public void handleBack() {
        jsHelper.onBackButtonClicked();
    }

    /**
     * The page handles the tap; if titleForRightButton is undefined, onConsoleMessage hides the
     * button instead.
     */
    public void handleRightTip() {
        jsHelper.onRightButtonClicked();
    }

    /**
     * Call once when the host is destroyed; context is cleared first, so the methods that use it
     * cannot be used afterwards.
     */
    public void destroy() {
        this.context = null;
        if (webView != null) {
            webView.destroyWebView();
        }
        EventBusHelper.unregister2(this);
    }

    /**
     * Tells the page it is visible again, for example when the host resumes.
     */
    public void resumeJs() {
        jsHelper.onWebViewDidAppear();
    }

    /**
     * Must be set before initialize to control whether the WebView shows progress at all.
     */
    public void setProgressEnabled(boolean enable) {
        progressEnabled = enable;
    }

    /**
     * Only takes effect if set before initialize.
     */
    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
    }

    /**
     * Only takes effect if set before initialize, because findViews applies it.
     */
    public void setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
    }

    /**
     * Page client: it shows and hides progress, runs the page-finished steps, shows the error
     * layer and routes navigations to handleUrl.
     */
    class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webView.showProgress();
        }

        @Override
        public void onPageFinished(WebView view, final String urlStr) {
            super.onPageFinished(view, urlStr);
            // Runs before the listener so that the bridge script and the flushed messages are
            // already in place when the listener is called.
            onPageLoaded(urlStr);
            if (pageFinishedListener != null) {
                pageFinishedListener.onFinished();
            }
            webView.hideProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // loadingView serves as the error layer here; the title falls back to the placeholder
            // while it is shown.
            titleText.setText("加载中");
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default result from super is only a starting value; handleUrl makes the
            // decision.
            boolean override = super.shouldOverrideUrlLoading(view, url);
            return handleUrl(url, override);
        }
    }

    /**
     * 具体指定url的处理工作
     *
     * @param url
     * @param override
     * @return boolean
     */
    private boolean handleUrl(final String url, boolean override) {
        if (!StringUtils.isEmptyOrNull(url)) {
            if (backInterceptor != null) {
                override = backInterceptor.filter(override);
            } else if (url.startsWith("ralsario://")) {
                //关闭页面
                if (url.startsWith("ralsario://finish")) {
                    ((Activity) context).finish();
                    override = true;
                    //重新加载
                } else if (url.startsWith("ralsario://reload")) {
                    webView.reload();
                    override = true;
                    //显示错误
                } else if (url.startsWith("ralsario://showerror")) {
                    loadingView.setVisibility(View.VISIBLE);
                    override = true;
                    //打开新页面
                } else if (url.startsWith("ralsario://openUrl?")) {
                    if (externalNavigator != null) {
                        externalNavigator.openUrl();
                    } else {
                        int startIndex = url.indexOf("url=");
                        Intent intent = WebActivity.createIntent(context,
                                url.substring(startIndex + 4, url.length()));
                        context.startActivity(intent);
                    }
                    override = true;
                } else if (PayManager.isPaySchemeUrl(url)) {
                    startPayment(url);
                    override = true;
                } else if (urlInterceptor != null) {
                    override = urlInterceptor.shouldIntercept(url);
                }
            } else if (url.startsWith("tel://") || url.startsWith("tel:")) {
                // tel links open the dialer with the number filled in, so no call is placed
                // without the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                context.startActivity(intent);
                override = true;
            } else if (url.startsWith("eldabex://maskview")) {
                // Missing parameters come back as given by getQueryParam; null tips leave the
                // overlay texts unchanged.
                String content1 = WebViewUrlUtils.getQueryParam(url, "content1");
                String content2 = WebViewUrlUtils.getQueryParam(url, "content2");
                String type = WebViewUrlUtils.getQueryParam(url, "type");
                // type "1" records one analytics event and any other non-empty type records the
                // other; the overlay is shown in every case.
                if (!StringUtils.isEmptyOrNull(type)) {
                    if (type.equals("1")) {
                        AnalyticsHelper.onEvent(context, "UMENG_TOBEPAID_CANTPAIDCLICK");//该方法用于用户友盟自定义事件的统计,此处为友盟不可支付时点击事件的统计
                    } else {
                        AnalyticsHelper.onEvent(context, "UMENG_TOBEPAID_CANTUSECASHTOPAYCLICK");//该方法用于用户友盟自定义事件的统计,此处为友盟不可用余额支付
                    }
                }
                toggleNoPayView(View.VISIBLE, content1, content2);
                override = true;
                //JS返回数据
            } else if (url.startsWith("wvjbscheme://return/")) {
                dispatchJsResponse(url);
                override = true;
                //拉取JS消息队列
            } else if (url.startsWith("wvjbscheme://")) {
                // The page signals a non-empty message queue with this URL, and the queue is
                // pulled on demand.
                fetchJsMessages();
                override = true;
                //打电话
            } else if (url.startsWith("eldabex://tel")) {
                String phone = WebViewUrlUtils.getQueryParam(url, "phone");
                String telUrl = "tel:" + (phone == null ? "" : phone);
                // Unlike tel: links, this uses ACTION_CALL, which places the call directly and
                // needs the CALL_PHONE permission; a missing phone yields plain "tel:".
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telUrl));
                context.startActivity(intent);
                override = true;
                //拨打400电话
            } else if (url.startsWith("eldabex://dialog/400")) {
                callCustomerService();
                override = true;
                //关闭页面
            } else if (url.startsWith("eldabex://finish")) {
                ((Activity) context).finish();
                EventBusHelper.post2(new CloseWebActivityEvent());
                override = true;
            } else if (url.startsWith("eldabex://reload")) {
                webView.reload();
                override = true;
            } else if (url.startsWith("eldabex://showerror")) {
                loadingView.setVisibility(View.VISIBLE);
                override = true;
                //打开新页面
            } else if (url.startsWith("eldabex://openUrl?")) {
                if (externalNavigator != null) {
                    externalNavigator.openUrl();
                } else {
                    Intent intent = WebActivity.createIntent(context,
                            url.substring(url.indexOf("url=") + 4, url.length()));
                    context.startActivity(intent);
                }
                override = true;
            } else if (urlInterceptor != null) {
                override = urlInterceptor.shouldIntercept(url);
            } else if (url.startsWith("eldabex://")) {
                SYRouter.getInstance().autoLink(context, url);
                override = true;
            } else {
                // Any ordinary link is loaded through jsHelper instead of by the WebView, and the
                // right button is hidden until the new page sets it again; returning true stops
                // the WebView from loading the link itself.
                rightTipButton.setVisibility(View.GONE);
                loadUrl(url);
                override = true;
            }
        }

        return override;
    }

    /**
     * Shows a loading dialog until a result arrives or the start fails. The runtime type of the
     * result picks the handler, and whether that handler replies over the bridge depends on
     * whether an earlier wxpayOrder or alipayOrder call stored a callback.
     */
    private void startPayment(final String payUrl) {
        ToastUtils.showLoading(context);
        //设置微信、支付宝业务回调接口
        int errCode = PayManager.getInstance().payByUrl(context, payUrl,
                new PayAction.Callback() {
                    @Override
                    public void onResult(Object result) {
                        ToastUtils.hideLoading();
                        if (result instanceof BaseResp) {
                            BaseResp resp = (BaseResp) result;
                            WebManager.this.onWxPayResult(resp);
                        } else if (result instanceof PayResult) {
                            PayResult resp = (PayResult) result;
                            WebManager.this.onAlipayResult(resp);
                        }
                    }
                });
        // Anything but 1 means the payment did not start: the dialog is hidden and the error text
        // is shown.
        if (errCode != 1) {
            ToastUtils.hideLoading();
            ToastUtils.showToast(PayManager.getInstance().getErrorMessage(
                    errCode));
        }
    }

    /**
     * Null tips leave the existing texts unchanged. Hiding fades out over 300 ms and sets the
     * visibility only at the end, so the fade can be seen; showing sets it visible at the start
     * and then fades in.
     */
    private void toggleNoPayView(final int visibility, String firstTip,
                                 String secondTip) {
        if (firstTipText != null && firstTip != null) {
            firstTipText.setText(firstTip);
        }
        if (secondTipText != null && secondTip != null) {
            secondTipText.setText(secondTip);
        }
        AlphaAnimation animation;
        if (visibility == View.GONE) {
            animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    noPayRootView.setVisibility(visibility);
                }
            });
        } else {
            animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    noPayRootView.setVisibility(visibility);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
        }

        animation.setDuration(300);
        noPayRootView.startAnimation(animation);

    }

    /**
     * Chrome client that passes this manager as the file chooser callback and turns page console
     * errors, progress, titles, geolocation and storage requests into native actions.
     */
    protected class BaseWebChromeClient extends ReWebChomeClient {

        public BaseWebChromeClient(
                ReWebChomeClient.OpenFileChooserCallback mOpenFileChooser) {
            super(mOpenFileChooser);

        }

        /**
         * Missing page functions are detected from the console error text, so goBack runs when the
         * page defines no backButtonClicked, and the right button hides when it has no
         * titleForRightButton.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // 页面未定义 backButtonClicked 时直接执行返回；
            // 未定义 titleForRightButton 时隐藏右侧按钮
            if (consoleMessage.message().contains(
                    "Uncaught ReferenceError: backButtonClicked")) {
                goBack();
            } else if (consoleMessage.message().contains(
                    "Uncaught ReferenceError: titleForRightButton")) {
                rightTipButton.setVisibility(View.GONE);
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressEnabled) {
                // Updates the progress bar on every change only while progressEnabled is true.
                webView.setProgressbarSize(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's title is shown only when no bundle title was given.
            if (StringUtils.isEmptyOrNull(WebManager.this.title)) {
                titleText.setText(title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            //启动定位
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // Grants geolocation to every requesting origin without retaining the grant, so each
            // new request is granted again.
            callback.invoke(origin, true, false);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        /**
         * currentQuota and totalUsedQuota are ignored; example: an estimated 5 MB gives a new
         * quota of 10 MB.
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // 新配额为预估大小的两倍
            quotaUpdater.updateQuota(2L * estimatedSize);
        }
    }

    /**
     * Exposed to page script as window.ralsario. The WebView calls these methods on its own
     * background thread, so all UI work is posted to the UI thread.
     */
    public class ThirdBaseJavascpriteInterface {

        // 供 JS 调用的方法必须使用 @JavascriptInterface 修饰，且为 public
        @JavascriptInterface
        public void js_back_result(boolean result) {
            if (!result) {
                goBack();
            }
        }

        /**
         * The work is posted to the WebView's queue and then sent through runOnUiThread, which
         * runs it at once because it is already on the UI thread; context must be an Activity.
         */
        @JavascriptInterface
        public void rightButtonTitle(final String title) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rightTipButton.setText(title);
                            rightTipButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }

        /**
         * Updates the title only when it differs from the one shown and no bundle title was given.
         */
        @JavascriptInterface
        public void onGetTitle(final String title) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!title.equals(titleText.getText().toString())
                            && StringUtils
                            .isEmptyOrNull(WebManager.this.title)) {
                        titleText.setText(title);
                    }
                }
            });
        }
    }

    /**
     * Called with no arguments, so an implementation does not receive the URL being opened.
     */
    public interface OpenUrlHandler {
        public void openUrl();
    }

    /**
     * When installed as backHandler, it replaces the whole default back behaviour.
     */
    public interface ActionHandler {
        public void execute();
    }

    /**
     * 执行 JS 并登记执行后的回调，依赖 WebViewJavascriptBridge.js
     *
     * @param url     加载的url
     * @param handler 回调的handler
     */
    public void callJs(String url, CallBackFunction handler) {
        // The callback is stored under the function name parsed from the URL and runs when
        // dispatchJsResponse sees that name; a second call with the same name before the reply
        // replaces the first callback.
        loadUrl(url);
        responseCallbacks.put(BridgeUtil.parseFunctionName(url), handler);
    }

    /**
     * 获取JS放入队列中的消息并交给 Native 处理<br/>
     * 有 responseId 的消息执行已登记的回调，其余消息交给对应的 handler 处理
     */
    public void fetchJsMessages() {
        // Runs only on the main thread; a call from another thread does nothing.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            callJs("javascript:WebViewJavascriptBridge._fetchQueue();",
                    new CallBackFunction() {

                        @Override
                        public void onCallBack(String messageQueueString) {
                            try {
                                List<Message> list = null;
                                try {
                                    // The queue is URL-decoded before parsing; an empty or
                                    // unparsable list ends the callback, and any exception is only
                                    // logged.
                                    messageQueueString = java.net.URLDecoder
                                            .decode(messageQueueString, "UTF-8");
                                    list = Message
                                            .toArrayList(messageQueueString);
                                    if (list == null || list.size() == 0) {
                                        return;
                                    }
                                    for (int i = 0; i < list.size(); i++) {
                                        Message m = list.get(i);
                                        String responseId = m.getResponseId();
                                        // A message with a responseId is the page's reply to an
                                        // earlier native call: it runs the stored callback once
                                        // and removes its entry even when no callback was found.
                                        if (!TextUtils.isEmpty(responseId)) {
                                            CallBackFunction function = responseCallbacks
                                                    .get(responseId);
                                            String responseData = m
                                                    .getResponseData();
                                            if (function != null) {
                                                function.onCallBack(responseData);
                                            }
                                            responseCallbacks
                                                    .remove(responseId);
                                        } else {
                                            CallBackFunction responseFunction = null;
                                            final String callbackId = m
                                                    .getCallbackId();
                                            // For a page call with a callbackId, the handler's
                                            // reply is wrapped as a message whose responseId is
                                            // that id and queued for the page; without one, the
                                            // reply is dropped.
                                            if (!TextUtils.isEmpty(callbackId)) {
                                                responseFunction = new CallBackFunction() {
                                                    @Override
                                                    public void onCallBack(
                                                            String data) {
                                                        Message responseMsg = new Message();
                                                        responseMsg
                                                                .setResponseId(callbackId);
                                                        responseMsg
                                                                .setResponseData(data);
                                                        queueMessage(responseMsg);
                                                    }
                                                };
                                            } else {
                                                responseFunction = new CallBackFunction() {
                                                    @Override
                                                    public void onCallBack(
                                                            String data) {
                                                        // do nothing
                                                    }
                                                };
                                            }
                                            // A named message goes to the registered handler, and
                                            // an unknown name is ignored; an unnamed one goes to
                                            // defaultHandler.
                                            BridgeHandler handler;
                                            if (!TextUtils.isEmpty(m
                                                    .getHandlerName())) {
                                                handler = handlers.get(m
                                                        .getHandlerName());
                                            } else {
                                                handler = defaultHandler;
                                            }
                                            if (handler != null) {
                                                handler.handler(m.getData(),
                                                        responseFunction);
                                            }
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * 处理 JS 返回的数据，执行对应的回调
     */
    private void dispatchJsResponse(String url) {
        // 分离出CallbackId和ResponseData
        try {
            // On a decoding error the URL is used undecoded.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String callbackId = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction function = responseCallbacks.get(callbackId);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        // 执行JS返回的Function
        if (function != null) {
            // Each callback runs at most once; a reply with an unknown id is ignored.
            function.onCallBack(data);
            // 移除已经回调的key
            responseCallbacks.remove(callbackId);
        }
    }

    /**
     * 页面加载完成前先放入 pendingMessages，否则直接发送
     *
     * @param message
     */
    private void queueMessage(Message message) {
        // Before the first page finishes, messages wait in the list; afterwards the list is null
        // and they go out immediately.
        if (pendingMessages != null) {
            pendingMessages.add(message);
        } else {
            sendMessage(message);
        }
    }

    /**
     * 将消息转义后通过 WebViewJavascriptBridge._handleMessageFromNative 发送给 JS<br/>
     * 仅在主线程执行
     *
     * @param message [Message]
     */
    private void sendMessage(Message message) {
        // Escapes the JSON so it fits in a single-quoted JS string: backslashes not followed by u,
        // t, r or n are doubled, and double quotes without a preceding backslash get one. Example:
        // {"a":"b"} becomes {\"a\":\"b\"}.
        String messageJSON = message.toJson();
        messageJSON = messageJSON.replaceAll("(\\\\)([^utrn])",
                "\\\\\\\\$1$2");
        messageJSON = messageJSON.replaceAll(
                "(?<=[^\\\\])(\")", "\\\\\"");
        String javascriptCommand = String
                .format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');",
                        messageJSON);
        // Sent only on the main thread; a call from another thread is dropped.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        }
    }

    // 查询活动的分享信息，可分享时在右侧按钮显示分享入口
    private void loadShareInfo(final String id) {
        // The request runs on an io thread and its result is handled on the main thread. A failed
        // request, a non-zero code or a share_flag other than 1 leaves the right button unchanged.
        if (!TextUtils.isEmpty(id)) {
            ApiRetrofit.getInstance().create(HomeApi.class).getShareInfo(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            CommonBean bean = RequestHelper.parseCommonBean(result);
                            if (!bean.isNull() && bean.getCode() == 0) {
                                try {
                                    JSONObject json = (JSONObject) bean.getData().nextValue();
                                    if (json.optInt("share_flag") == 1 && bundleBean != null) {
                                        // The right button becomes an icon-only share entry; its
                                        // old text is cleared and its listener replaced.
                                        rightTipButton.setText("");
                                        rightTipButton.setVisibility(View.VISIBLE);
                                        ToastUtils.setCompoundDrawable(rightTipButton,
                                                R.drawable.share_ic, 0);
                                        // share_detail is inserted raw under both the "weixin" and
                                        // "friends" keys, so it must itself be JSON text.
                                        final String shareData = "{\"data\":{\"weixin\":"
                                                + json.optString("share_detail")
                                                + ",\"friends\":" + json.optString("share_detail")
                                                + "}}";
                                        rightTipButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opening the share dialog requires context to be a
                                                // FragmentActivity.
                                                SharePopupDialog.newInstance(shareData, id)
                                                        .showAllowingStateLoss(((FragmentActivity) context)
                                                                .getSupportFragmentManager(),
                                                                "webactivity_shareactivity");
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // 加载失败时不显示分享入口
                        }
                    });
        }
    }

    private void callCustomerService() {
        // Confirmation dialog with left-aligned text; only the positive button acts, and the
        // cancel button has no listener.
        DialogManager.getInstance().showCommonDialog(context, "",
                context.getString(R.string.kefu_txt),
                context.getString(R.string.user_lincs),
                new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String text) {
                        String phoneNum = "4000000000";
                        ToastUtils.callPhone(context, phoneNum);
                    }
                }, context.getString(R.string.cancel), null, Gravity.START);
    }

    /**
     * Finishes the host screen, then opens the order detail for the paid order using the same
     * context.
     */
    public void onEventMainThread(PayFinishBean bean) {
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
        openOrderDetail(bean.getOrderId());
    }

    public void onEventMainThread(LoginStateEvent event) {
        // Only event type 0 reloads the bundle URL.
        if (event.getType() == 0) {
            reloadPage();
        }
    }

    public void onEventMainThread(ChangePayTypeBean event) {
        // Reloads the URL read at initialize rather than the current page.
        loadUrl(url);
    }

    /**
     * 支付成功后跳到订单详情
     */
    private void openOrderDetail(String orderid) {
        // A null or empty order id opens nothing.
        if (orderid != null && !TextUtils.isEmpty(orderid)) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderid", orderid);
            context.startActivity(intent);
        }
    }

    public void reloadPage() {
        // Without a bundle there is no URL to reload, so nothing happens.
        if (bundleBean != null) {
            String weburl = bundleBean.getWeb_url();
            loadUrl(weburl);
        }
    }

    /**
     * Called after every page finish, once the bridge script has been injected.
     */
    public interface PageFinishedListener {
        public void onFinished();
    }

    /**
     * Receives the default override flag for every non-empty URL and returns the final decision.
     */
    public interface KeyInterceptor {
        public boolean filter(boolean override);
    }

    /**
     * Returns whether the URL was handled; the returned value becomes the result of
     * shouldOverrideUrlLoading.
     */
    public interface UrlInterceptor {
        public boolean shouldIntercept(String url);
    }
}
