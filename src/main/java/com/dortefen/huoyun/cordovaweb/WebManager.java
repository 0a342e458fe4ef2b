/*
 * Drives a hybrid web page screen on top of CDWebViewManager: it tunes the WebView's settings,
 * decides how each navigated URL is handled by its scheme, and runs a JavaScript bridge that moves
 * JSON messages between native code and the page. Navigation flows from overUrl into ralsarioOpen,
 * eldabexOpen or thirdOpen, which start activities, begin payments, toggle overlays or fall back
 * to loadUrl. Outgoing bridge messages wait in startupMessage until the first onPageFinished
 * flushes them, and afterwards go straight to dispatchMessage; replies come back through
 * responseCallbacks, keyed by callback id or function name. Payment results are sent either to a
 * bridge callback held in wxCallBack or aliCallBack or, when none is held, to the page's payResult
 * function. The instance joins the event bus in its constructor and leaves it in recycle, so
 * recycle must be called to stop event delivery.
 */
package com.dortefen.huoyun.cordovaweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veldetra.Util.WebBundleBean;
import com.veldetra.WebChromeClients.CDWebChromeClient;
import com.veldetra.WebChromeClients.CDWebClientListener;
import com.veldetra.plugins.CD58BasePlugin;
import com.veldetra.webmanager.CDWebViewManager;
import com.veldetra.webmanager.JsBridge;
import com.veldetra.webview.CDWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.Message;
import com.eldabex.lib.router.SYRouter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.ralsario.log.Logger;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderInfoActivity;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.ChangePayTypeBean;
import com.dortefen.huoyun.bean.CloseWebActivityEvent;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.LoginStateEvent;
import com.dortefen.huoyun.bean.NavigateEnum;
import com.dortefen.huoyun.bean.PayFinishBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.MakeOrderAgreementEvent;
import com.dortefen.huoyun.event.PaySuccEvent;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.payresult.PayResult;
import com.dortefen.huoyun.pay.PayAction;
import com.dortefen.huoyun.proviews.SharePopupDialog;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.router.UrlHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.PayManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.WebViewUrlUtils;
import com.dortefen.huoyun.web.WebActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.Control.PhotoLogicManager;
import org.dortefen.photolib.Control.PictureAttribute;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Serves as the click listener for its own title, error and overlay views, and as the file chooser
 * callback that a ReWebChromeClient hands upload requests to once createCDWebChromeClient has
 * wired it in.
 */
public class WebManager extends CDWebViewManager implements View.OnClickListener, ReWebChromeClient.OpenFileChooserCallBack {

    /**
     * Pending upload callback for a page file input; set when the chooser opens and set back to
     * null whether the picker returns an image, returns nothing or is cancelled.
     */
    private ValueCallback<Uri> mUploadMsg;

    /**
     * Optional hook asked by eldabexOpen and ralsarioOpen about URLs that matched none of their
     * earlier prefixes; its return value becomes the interception result.
     */
    public interface DealShouldOverrideUrl {
        boolean finish(String url);
    }

    /**
     * When set, reload() hands control to this listener instead of loading web_url again.
     */
    private ReloadBtnClickedListener mReloadBtnClickedListener;
    private DealShouldOverrideUrl dealShouldOverrideUrl;

    /**
     * Set through showProgress(boolean); onProgressChanged resizes the progress bar only while
     * this is true.
     */
    private boolean showProgress;

    private Button mBtnReload;

    /**
     * Looked up under the loading_view id; ShowStatus shows it and HideStatus hides it, and both
     * skip the call while it is null.
     */
    private View mViewError;

    private Button btnCloseNoPay;

    private RelativeLayout noPayRootView;

    private TextView tvNoPayContent1;
    private TextView tvNoPayContent2;
    /**
     * Close image button; the controlCloseBtn plugin action toggles it, and onClick finishes the
     * hosting activity when it is tapped.
     */
    private ImageButton ib_close;

    /**
     * Registering here pairs with the unregister in recycle; between the two, the
     * onEventMainThread methods receive events for this object.
     */
    public WebManager(Context context) {
        super(context);
        EventBusHelper.register2(this);
    }

    public interface backCallBack {
        void back();
    }

    /**
     * Optional override for openUrl links; when set, eldabexOpen and ralsarioOpen call open()
     * instead of navigating, and the target URL is not passed to it.
     */
    public interface openNewWebListener {
        void open();
    }

    private openNewWebListener openNewWebListener;

    /**
     * 加载完成
     */
    private pagePinishListener pagePinishListener;

    /**
     * Called from onPageFinished only after loadFinish has injected the bridge script and flushed
     * buffered messages.
     */
    public interface pagePinishListener {
        void pageFinish();
    }

    // 微信回调方法
    private CallBackFunction wxCallBack;

    // 支付宝回调方法
    private CallBackFunction aliCallBack;

    /**
     * Bridge callback saved by the jumpLoginPage handler right after the login page is opened.
     */
    private CallBackFunction loginCallBack;

    public static final int LOGIN_FROM_WEB = 1024;

    /**
     * Plugin seen by the most recent utility call; the LoginStateEvent handler answers waiting
     * Cordova callbacks through it, and skips them while it is null.
     */
    private CD58BasePlugin mCD58BasePlugin;

    /**
     * Handles Cordova utility calls. args needs at least two entries: a non-blank action at index
     * 0 and a JSON object at index 1, otherwise errorParams is reported and true returned. The
     * action and the object's flag are joined into one key, e.g. action goLogin with flag abc
     * gives goLoginabc, which is passed with mCallBacks to CD58UtilsPluginUtil.goLogin. Only
     * actions other than goLogin and controlCloseBtn return false, leaving them to the caller.
     */
    @Override
    public Boolean CD58UtilsPlugin_utilCall(CD58BasePlugin plugin, JSONArray args, CallbackContext callbackContext) {
        // Kept before validation so the login event handler can reply through this plugin later.
        this.mCD58BasePlugin = plugin;

        if (args.length() < 2) {
            plugin.errorParams(callbackContext);
            return true;
        }
        String flag1 = args.optString(0);
        if (StringUtils.isBlankOrNull(flag1)) {
            plugin.errorParams(callbackContext);
            return true;
        }
        // opt returns whatever sits at index 1, so a string or number there also fails the
        // JSONObject check below.
        Object tempObj = args.opt(1);
        if (!(tempObj instanceof JSONObject)) {
            plugin.errorParams(callbackContext);
            return true;
        }
        JSONObject args2obj = (JSONObject) tempObj;
        String flag2 = args2obj.optString("flag");
        // optString gives an empty string for a missing flag, so the key then equals the action
        // name alone.
        flag2 = TextUtils.concat(flag1, flag2).toString();
        if (flag1.equals("goLogin")) {
            CD58UtilsPluginUtil.goLogin(mContext, flag2, plugin, callbackContext, mCallBacks);
            return true;
        } else if (flag1.equals("controlCloseBtn")) {
            // Only the exact string 1 shows the close button; any other value, a missing flag
            // included, hides it.
            if ("1".equals(args2obj.optString("flag"))) {
                if (ib_close != null) {
                    ib_close.setVisibility(View.VISIBLE);
                }
            } else {
                if (ib_close != null) {
                    ib_close.setVisibility(View.GONE);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Looks up the extra views this manager owns after the base class has found its own, then
     * applies the WebView settings; initEvent attaches listeners to these same views, so findView
     * has to run before it.
     */
    @Override
    public void findView() {
        super.findView();
        mBtnReload = (Button) view.findViewById(R.id.bt_connect_refresh);
        mViewError = view.findViewById(R.id.loading_view);
        noPayRootView = (RelativeLayout) view.findViewById(R.id.nopayRootView);
        btnCloseNoPay = (Button) view.findViewById(R.id.btnCloseNoPay);
        tvNoPayContent1 = (TextView) view.findViewById(R.id.tv1);
        tvNoPayContent2 = (TextView) view.findViewById(R.id.tv2);
        ib_close = (ImageButton) view.findViewById(R.id.title_left_image_btn_close);

        initControl();

    }

    /**
     * Turns on JavaScript and DOM storage, stores database and geolocation data in the app-private
     * database directory, enables pinch zoom without on-screen controls, and uses a wide viewport
     * with overview mode so pages fit the screen width.
     */
    private void initControl() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8

        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // getDir creates the directory when it is missing, so the path handed to the WebView
        // exists.
        String dir = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDatabasePath(dir);
        webView.getSettings().setAllowFileAccess(true);


        // 启用缓存
        webView.getSettings().setAppCacheEnabled(true);
        final long CACHE_SIZE = 1024 * 1024 * 8; // 8 MB
        webView.getSettings().setAppCacheMaxSize(CACHE_SIZE);
        webView.getSettings().setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // LOAD_NO_CACHE makes page loads skip the HTTP cache and go to the network, separate from
        // the app cache configured above.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        // API 19 and up render through a hardware layer, API 15 to 18 through a software layer,
        // and below 15 the default layer type is kept.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 15) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // From API 21 mixed content is refused, so an https page does not load http subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.getSettings().setSavePassword(false);
    }

    public Boolean CD58UtilsPlugin_utilCall(CD58BasePlugin plugin, com.alibaba.fastjson.JSONArray args, CallbackContext callbackContext) {

        webView.post(new Runnable() {
            @Override
            public void run() {

            }
        });
        return true;
    }

    /**
     * Posted to the WebView's queue so it can be called from any thread; the shown button finishes
     * the hosting activity when tapped, and a tap does nothing when the context is not an
     * Activity.
     */
    public void showCloseButton() {
        webView.post(new Runnable() {
            public void run() {
                View view = WebManager.this.view.findViewById(R.id.btn_right_tip_web);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posted like showCloseButton so callers on any thread can hide the right-hand button.
     */
    public void hintCloseButton() {
        webView.post(new Runnable() {
            public void run() {
                WebManager.this.view.findViewById(R.id.btn_right_tip_web).setVisibility(View.GONE);
            }
        });
    }

    public void hintProgress() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.showProgress(false);
            }
        });
    }

    public void loadUrl(final String url, final CallBackFunction callBack) {
        loadUrl(url);
        responseCallbacks.put(BridgeUtil.parseFunctionName(url), callBack);
    }

    public void setLeftButtonVisibilit(int visibility) {
        layout_back.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getTitleRightWebBtn() {
        return mTitleRightWebBtn;
    }

    /**
     * A registered ReloadBtnClickedListener takes over completely; otherwise web_url, read from
     * the start bundle in initData, is loaded again.
     */
    public void reload() {
        if (mReloadBtnClickedListener != null) {
            mReloadBtnClickedListener.onClicked();
        } else {
            loadUrl(web_url);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public JsBridge getJsloadHelper() {
        return jsloadHelper;
    }

    /**
     * Sends postData as the body of a POST to url; unlike loadUrl(url, callback) it registers no
     * bridge callback.
     */
    public void loadUrl(String url, byte[] postData) {
        webView.postUrl(url, postData);
    }

    public CDWebClientListener getMyInterface() {
        return myInterface;
    }

    public void setMyInterface(CDWebClientListener myInterface) {
        this.myInterface = myInterface;
    }

    protected CDWebClientListener myInterface = null;

    /**
     * Must follow findView: it sets this object as listener on the reload button, the no-pay
     * overlay, the overlay's close button and the close image button, which onClick tells apart by
     * view id. Taps on the overlay itself reach onClick's default case and do nothing, but being
     * clickable the overlay takes those touches.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        mBtnReload.setOnClickListener(this);

        noPayRootView.setOnClickListener(this);
        noPayRootView.setOnClickListener(this);
        btnCloseNoPay.setOnClickListener(this);
        ib_close.setOnClickListener(this);

    }

    /**
     * loadFinish runs before the page-finish listener, so the bridge script is injected and
     * buffered messages are sent by the time the listener hears of it.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadFinish(url);
        if (pagePinishListener != null)
            pagePinishListener.pageFinish();
    }

    @Override
    public void openFileChooserCallBack(final ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        // Callbacks, cache clearing and the one-image limit are all set on the picker before
        // choosePic starts it.
        PhotoLogicManager.getInstance(HuoYunApplication.getHuoYunApplicationContext()).setOnPicChooseCallback(new PhotoLogicManager
                .OnPicChooseCallback() {
            @Override
            public void onPicChooseCallback(ImageLoaderResult result) {
                if (result != null && result.imageItem != null && result.imageItem.size() != 0) {
                    Uri uri = Uri.fromFile(new File(result.imageItem.get(0).imagePath));
                    if (uploadMsg != null) {
                        uploadMsg.onReceiveValue(uri);
                    }
                    mUploadMsg = null;
                } else {
                    if (uploadMsg != null) {
                        uploadMsg.onReceiveValue(null);
                    }
                    mUploadMsg = null;
                }
            }
        }).setOnPicCancelcallback(new PhotoLogicManager.OnPicCancelCallback() {
            @Override
            public void onPicCancelCallback() {
                if (uploadMsg != null) {
                    uploadMsg.onReceiveValue(null);
                }
                mUploadMsg = null;
            }
        }).clearCache().setPicMaxNum(1);
        PhotoLogicManager.choosePic(HuoYunApplication.getHuoYunApplicationContext(), new PictureAttribute(200, 100));
    }

    /**
     * Set true by back() before the page is asked to handle the back button; onConsoleMessage sets
     * it false when it goes back at once, so the delayed check in back() does not go back a second
     * time.
     */
    protected boolean goback = false;

    /**
     * When true, overUrl opens every http or https URL other than web_url in a new
     * EldaBexWebActivity instead of loading it here.
     */
    boolean isAlwaysOpenNewPage = false;

    public void setIsAlwaysOpenNewPage(boolean isAlwaysOpenNewPage) {
        this.isAlwaysOpenNewPage = isAlwaysOpenNewPage;
    }

    private void openNewPage(final Context context, final String url, final boolean finishAfterNew) {
        String web_url = url.substring(url.indexOf("url=") + 4, url.length());
        if (!TextUtils.isEmpty(web_url)) {
            SYRouter.getInstance().autoLink(context, web_url);
            if (finishAfterNew)
                ((Activity) mContext).finish();
        }
    }

    private void invokePaySdk(final String url) {
        final String type = WebViewUrlUtils.getQueryParam(url, "type");
        final String orderinfo = WebViewUrlUtils.getQueryParam(url, "orderinfo");
        if (!TextUtils.isEmpty(type) && TextUtils.isEmpty(orderinfo)) {
        }
    }

    /**
     * Asks PackageManager for the package's info; NameNotFoundException means it is absent, so
     * false is returned instead of an exception.
     */
    private boolean isInstallByread(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Parses the link as an intent URI, adds the BROWSABLE category and clears any explicit
     * component and selector, so only an activity whose intent filters match the link can open it,
     * not one the link names. A malformed URI is only logged and no activity starts.
     */
    private void openThirdApp(String url) {
        Intent intent = null;
        try {
            intent = Intent.getIntent(url);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= 15) {
                intent.setSelector(null);
            }
            mContext.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public CDWebView getWebView() {
        return webView;
    }

    /**
     * This object becomes the file chooser callback only when the base class built a
     * ReWebChromeClient; any other chrome client is returned untouched and then gets no picker
     * from here.
     */
    @Override
    public CDWebChromeClient createCDWebChromeClient(SystemWebViewEngine engine) {
        CDWebChromeClient webChromeClient = super.createCDWebChromeClient(engine);
        if (webChromeClient instanceof ReWebChromeClient) {
            ((ReWebChromeClient) webChromeClient).setOpenFileChooserCallBack(this);
        }
        return webChromeClient;
    }

    /**
     * The msg argument is not read; every caller in this class passes null.
     */
    @Override
    public void ShowStatus(JSONObject msg) {
        if (mViewError != null) {
            mViewError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void HideStatus() {
        if (mViewError != null) {
            mViewError.setVisibility(View.GONE);
        }
    }

    /**
     * Watches the console for the ReferenceError the WebView logs when the page has no
     * backButtonClicked function, meaning the back request sent by back() could not be handled
     * there; goback is then cleared and native back runs at once instead of after the one-second
     * wait. Returning true marks every console message as handled.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        if (cm.message().contains("Uncaught ReferenceError: backButtonClicked")) {
            goback = false;
            webback();

        } else if (cm.message().contains("Uncaught ReferenceError: titleForRightButton")) {
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (showProgress) {
            webView.setProgressbarSize();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // only show the page title when no title was configured
        if (StringUtils.isEmptyOrNull(this.title)) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * A backCallBack from the base class takes priority. Otherwise the check runs in a task posted
     * to the WebView: with history it calls onGoBack, goes back one entry and hides the error
     * view, and at the start of history it hands off to dealBack. webView is checked both before
     * posting and inside the task.
     */
    @Override
    public void webback() {
        if (backCallBack != null) {
            backCallBack.onBack();
        } else {
            if (webView != null) {
                webView.post(new Runnable() {
                    public void run() {
                        if (webView != null) {
                            if (webView.canGoBack()) {
                                onGoBack();
                                webView.goBack();
                                HideStatus();
                            } else {
                                dealBack();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Asset script that loadFinish injects into each http or https page when it finishes loading;
     * null would stop the injection.
     */
    String toLoadJs = "SYWebViewJavascriptBridge.js";
    /**
     * Native callbacks waiting for a page reply, keyed by a JAVA_CB_ id from doSend or by a
     * function name from loadUrl(url, callback); each is removed once answered.
     */
    Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    /**
     * Page-callable handlers filled by registerHandler; registering a name again replaces the
     * earlier handler.
     */
    Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    /**
     * Used for page requests that carry no handler name.
     */
    BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Buffers messages sent before the first page load finishes; loadFinish sends them and sets
     * this to null, after which queueMessage dispatches at once. It is never set back to a list,
     * so later page loads do not buffer.
     */
    List<Message> startupMessage = new ArrayList<Message>();
    /**
     * Pre-incremented by doSend, so the first callback id uses 1 and every later one gets a larger
     * number.
     */
    long uniqueId = 0;

    /**
     * Cordova callbacks keyed by the action-and-flag string from the utility call and handed to
     * CD58UtilsPluginUtil.goLogin; the LoginStateEvent handler answers the entry whose key equals
     * the event's whereFrom.
     */
    private HashMap<String, CallbackContext> mCallBacks = new HashMap<String, CallbackContext>();

    private void loadFinish(final String url) {
        if (toLoadJs != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            BridgeUtil.webViewLoadLocalJs(webView, toLoadJs);
        }

        if (startupMessage != null) {
            for (Message m : startupMessage) {
                // Goes through dispatchMessage, which loads the command only on the main thread.
                dispatchMessage(m);
            }
            startupMessage = null;
        }
    }

    /**
     * Optional handler that, when set, takes over every URL outside http, https and file before
     * scheme routing; it receives only the incoming flag, not the URL.
     */
    private onOverUrl OverUrl = null;

    public interface onOverUrl {
        public boolean overUrl(boolean overUrl);

    }

    /**
     * Decides how a navigation is handled and returns whether it was intercepted. With
     * isAlwaysOpenNewPage, a new http or https URL opens in an EldaBexWebActivity carrying a bean
     * built from webBundleBean with the new URL and the pushed flag, and the incoming flag is
     * returned unchanged. A URL of any other scheme goes to OverUrl or a scheme router. A
     * remaining http, https or file URL is loaded here and reported as handled. A null or empty
     * URL returns the incoming flag.
     */
    @Override
    public boolean overUrl(String url, boolean overUrl) {
        if (!StringUtils.isEmptyOrNull(url)) {
            if (isAlwaysOpenNewPage && (url.startsWith("http://") || url.startsWith("https://")) && !url.equals(web_url)) {
                Intent intent = new Intent(mContext, EldaBexWebActivity.class);
                WebBundleBean newBean = (WebBundleBean) getNewObjectInstance(webBundleBean.getClass(), webBundleBean.getClass(), webBundleBean);
                newBean.setWeb_url(url);
                newBean.setCdPushed(true);
                intent.putExtra("webkey", newBean);
                mContext.startActivity(intent);
            } else if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                if (OverUrl != null) {
                    overUrl = OverUrl.overUrl(overUrl);
                } else if (url.startsWith("ralsario://")) {
                    overUrl = ralsarioOpen(url);
                } else if (UrlHelper.isEldabexUrl(url)) {
                    overUrl = eldabexOpen(url);
                } else {
                    overUrl = thirdOpen(url);
                }
            } else {
            	if(ib_close!=null){
            		ib_close.setVisibility(View.VISIBLE);
            	}else{
            		ib_close.setVisibility(View.GONE);
            	}
            	// Loading the URL here and returning true keeps the WebView from also navigating
            	// to it on its own.
            	loadUrl(url);
            	overUrl = true;
            }
        }
        return overUrl;
    }

    private boolean thirdOpen(String url) {
        boolean overUrl = false;
        if (url.startsWith("tel://") || url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            mContext.startActivity(intent);
            overUrl = true;
        } else if (url.startsWith("wvjbscheme://return/")) {
            handlerReturnData(url);
            overUrl = true;
        } else if (url.startsWith("wvjbscheme://")) {
            flushMessageQueue();
            overUrl = true;
        } else if (url.startsWith("androidamap")) {
            if (isInstallByread("com.autonavi.minimap")) {
                openThirdApp(url);
            }
            overUrl = true;
        } else if (url.startsWith("intent://map/marker")) {
            if (isInstallByread("com.baidu.BaiduMap")) {
                openThirdApp(url);
            }
            overUrl = true;
        } else if (url.startsWith("alipays://platformapi")) {
            if (isInstallByread("com.eg.android.AlipayGphone")) {
                openThirdApp(url);
            }
            overUrl = true;
        } else if (url.startsWith("weixin://")) {
            openThirdApp(url);
            overUrl = true;
        } else {
            this.mTitleRightWebBtn.setVisibility(View.GONE);

        }
        return overUrl;
    }

    private boolean eldabexOpen(String url) {
        boolean overUrl = false;
        // content1 and content2 fill the overlay texts; type 1 and any other non-empty type log
        // different analytics events, and a missing type logs none.
        if (url.startsWith("eldabex://maskview")) {
            String content1 = WebViewUrlUtils.getQueryParam(url, "content1");
            String content2 = WebViewUrlUtils.getQueryParam(url, "content2");
            String type = WebViewUrlUtils.getQueryParam(url, "type");
            if (!StringUtils.isEmptyOrNull(type)) {
                if (type.equals("1")) {
                    AnalyticsHelper.onEvent(mContext, "UMENG_TOBEPAID_CANTPAIDCLICK");
                } else {
                    AnalyticsHelper.onEvent(mContext, "UMENG_TOBEPAID_CANTUSECASHTOPAYCLICK");
                }
            }
            setNoPayState(View.VISIBLE, content1, content2);
            overUrl = true;
        } else if (url.startsWith("eldabex://tel")) {
            String phone = WebViewUrlUtils.getQueryParam(url, "phone");
            if (phone == null)
                phone = "";
            phone = "tel:" + phone;
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
            mContext.startActivity(intent);
            overUrl = true;
        } else if (url.startsWith("eldabex://dialog/400")) {
            showCallDialog();
            overUrl = true;
        } else if (url.startsWith("eldabex://finish")) {
            ((Activity) mContext).finish();
            // finish() ends only this screen; the posted CloseWebActivityEvent lets other
            // subscribers react too.
            EventBusHelper.post2(new CloseWebActivityEvent());
            overUrl = true;
        } else if (url.startsWith("eldabex://reload")) {
            webView.refresh();
            overUrl = true;
        } else if (url.startsWith("eldabex://showerror")) {
            ShowStatus(null);
            overUrl = true;
        }else if (url.startsWith("eldabex://agreeMakeOrderAgreement")) {
            // The stored protocolUrl is blanked before MakeOrderAgreementEvent goes out, so
            // subscribers reading that preference see it already empty.
            AppPrefs.getInstance().putString("protocolUrl", "");
            EventBusHelper.post2(new MakeOrderAgreementEvent());
            ((Activity) mContext).finish();
            overUrl = true;
        } else if (url.startsWith("eldabex://closeWebView?animattionType=1")) {
            ((Activity) mContext).finish();
            // overridePendingTransition picks the exit animation only when called right after
            // finish(), hence this order.
            chooseCloseAnim(url);
            overUrl = true;
        } else if (url.startsWith("eldabex://openUrl?")) {
            if (openNewWebListener != null) {
                openNewWebListener.open();
            } else {
                openNewPage(mContext, url, false);
            }
            overUrl = true;
        } else if (url.startsWith("eldabex://openNewPage?")) {
            openNewPage(mContext, url, false);
            overUrl = true;
        } else if (url.startsWith("eldabex://openNewPageAndFinish?")) {
            openNewPage(mContext, url, true);
            overUrl = true;
        } else if (dealShouldOverrideUrl != null) {
            overUrl = dealShouldOverrideUrl.finish(url);
        } else if (url.startsWith("eldabex://") || url.startsWith("syuser")) {
            SYRouter.getInstance().autoLink(mContext, url);
            overUrl = true;
        } else {
            this.mTitleRightWebBtn.setVisibility(View.GONE);

            loadUrl(url);


            overUrl = true;
        }
        return overUrl;
    }

    /**
     * 道驾跳转
     *
     * @param url
     * @return
     */
    private boolean ralsarioOpen(String url) {
        boolean overUrl = false;

        if (url.startsWith("ralsario://finish")) {
            ((Activity) mContext).finish();
            overUrl = true;
        } else if (url.startsWith("ralsario://reload")) {
            webView.reload();
            overUrl = true;
        } else if (url.startsWith("ralsario://showerror")) {
            ShowStatus(null);
            overUrl = true;
        } else if (url.startsWith("ralsario://openUrl?")) {
            if (openNewWebListener != null)
                openNewWebListener.open();
            else {
                Intent intent = WebActivity.createIntent(mContext, url.substring(url.indexOf("url=") + 4, url.length()));
                mContext.startActivity(intent);
            }
            overUrl = true;
        } else if (PayManager.isPaySchemeUrl(url)) {
            onlinePay(url);
            overUrl = true;
        } else if (dealShouldOverrideUrl != null) {
            overUrl = dealShouldOverrideUrl.finish(url);
        } else {
            this.mTitleRightWebBtn.setVisibility(View.GONE);
            loadUrl(url);
            overUrl = true;
        }
        return overUrl;
    }

    /**
     * Reads the text after the first '=' in the URL: exactly 1 picks the top-to-bottom slide pair,
     * anything else the left slide pair. From its caller, a URL ending in animattionType=1 yields
     * 1, while animattionType=1&x=2 yields 1&x=2 and takes the left slide.
     */
    private void chooseCloseAnim(String url) {
        if (!TextUtils.isEmpty(url)) {
            String trim = url.substring(url.indexOf('=') + 1);
            if ("1".equals(trim)) {
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_bottom);
            } else {
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        }

    }

    /**
     * 线上充值
     *
     * @param url
     */
    private void onlinePay(String url) {
        // Clearing both callbacks first makes wxResponse and aliResponse report this payment to
        // the page's payResult through loadOnlinePay instead of to a callback left over from an
        // order payment.
        ToastUtils.showLoading(mContext);
        wxCallBack = null;
        aliCallBack = null;
        // Results are told apart by type: BaseResp goes to wxResponse, PayResult to aliResponse,
        // and any other type only hides the loading indicator.
        final int errorCode = PayManager.getInstance().payByUrl(mContext, url, new PayAction.Callback() {
            @Override
            public void onResult(Object data) {
                ToastUtils.hideLoading();
                if (data instanceof BaseResp) {
                    wxResponse((BaseResp) data);
                } else if (data instanceof PayResult) {
                    aliResponse((PayResult) data);
                }
            }
        });
        // Any code other than 1 means the payment did not start, so the indicator is hidden here
        // and PayManager's message for that code is shown; with 1 it stays until the callback
        // fires.
        if (errorCode != 1) {
            ToastUtils.hideLoading();
            ToastUtils.showToast(PayManager.getInstance().getErrorMessage(errorCode));
        }
    }

    /**
     * Calls the page's payResult(status, msg); JSONObject.quote turns msg into a quoted, escaped
     * string literal, e.g. status 0 and msg ok give javascript:payResult(0, "ok"). Status 0 also
     * posts PaySuccEvent.
     */
    private void loadOnlinePay(final int status, String msg) {
        if (status == 0) {
            EventBusHelper.post2(new PaySuccEvent());
        }
        String url = "javascript:payResult(" + status + ", " + JSONObject.quote(msg) + ")";
        loadUrl(url);
    }

    /**
     * Reads the WebBundleBean stored under webkey before the base initData runs, so title and
     * web_url are already set then, and a non-empty key starts the share settings request. Without
     * an intent bundle the activity is finished, yet the base initData still runs.
     */
    @Override
    public void initData() {
        if (intentParam == null) {
            ((Activity) mContext).finish();
        } else {
            webBundleBean = (WebBundleBean) intentParam.getSerializable("webkey");
            if (webBundleBean != null) {
                this.title = webBundleBean.getActivity_title();
                this.web_url = webBundleBean.getWeb_url();
                String reforwardUrl = webBundleBean.getKey();
                if (!TextUtils.isEmpty(reforwardUrl)) {
                    getShareInfoFromService(reforwardUrl);
                }
            }
        }
        super.initData();
    }

    /**
     * The back image and its layout share a branch: a listener from setLeftButton wins, otherwise
     * back() asks the page first. The retry button both reloads and hides the error view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_connect_refresh:
                reload();
                HideStatus();
                break;

            case R.id.layout_back:
            case R.id.title_left_image_btn:
                if (LeftOnClickListener != null) {
                    LeftOnClickListener.onClick(v);
                } else {
                    isShowCloseBtn = true;
                    back();
                }
                break;
            case R.id.btn_right_tip_web: {
                clickRightButton();
                break;
            }
            case R.id.btnCloseNoPay:
                setNoPayState(View.GONE, "", "");
                break;
            case R.id.title_left_image_btn_close:
            	if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            	 break;

            default:
                break;
        }
    }

    /**
     * Requires a logged-in user, otherwise the login page opens. The button text picks the action:
     * the customer service label 联系客服 shows a call dialog, and any other text lets the page handle
     * the tap through jsloadHelper.
     */
    @Override
    public void clickRightButton() {
        if (!UserHelper.newInstance().isLogin()) {
            startLoginActivity();
        } else {
            if ("联系客服".equals(getTitleRightWebBtn().getText())) {
                DialogManager.getInstance().showCommonDialog(mContext, "", mContext
                        .getString(R.string.kefu_txt), mContext.getString(R.string.user_lincs),
                        new DialogManager.PositiveButtonListener() {
                            @Override
                            public void onPositiveButtonClicked(String result) {
                                ToastUtils.callPhone(mContext, "4001234567");
                            }
                        }, mContext.getString(R.string.cancel), null, Gravity.START);
            } else {
                jsloadHelper.webJsClickRightButton();
            }
        }
    }

    /**
     * Opens the login route with a bean titled 登录 under the webkey key, the same key initData
     * reads.
     */
    private void startLoginActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("webkey", new com.dortefen.huoyun.web.WebBundleBean("登录", "输入手机号码登录"));
        SYRouter.getInstance().autoLink(mContext, "/login/loginPage", bundle, 9);
    }

    /**
     * Bridge handlers are registered after the base initialization, and the user agent is extended
     * once a WebView exists. A null args finishes the activity, yet initialization carries on.
     */
    @Override
    public void initCDWebViewManager(Bundle args) {
        if (args == null) {
            ((Activity) mContext).finish();
        }
        super.initCDWebViewManager(args);
        registHanler();
        if (getWebView() != null)
            addWebViewUserAgent(getWebView());
    }

    @Override
    public void webJsDidAppear() {
        jsloadHelper.webJsDidAppear();
    }

    /**
     * Runs after the base cleanup and removes the ralsario JavaScript interface; leaving the event
     * bus here ends event delivery to this object.
     */
    @Override
    public void recycle() {
        super.recycle();
        webView.removeJavascriptInterface("ralsario");
        EventBusHelper.unregister2(this);
    }

    public void showTitle(boolean showTitle) {
        if (showTitle) {
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Zero means keep the current value for each colour or image. A background image wins over a
     * background colour because it is applied second. backImg is passed on even when zero, and the
     * back button's custom listener is reset to null.
     */
    public void setTitleBg(int bgImg, int backGroundColor, int backImg, int titleTextcolor, int titleRitghtTextColor) {
        if (backGroundColor != 0)
            titleView.setBackgroundColor(mContext.getResources().getColor(backGroundColor));
        if (bgImg != 0)
            titleView.setBackgroundResource(bgImg);
        if (titleTextcolor != 0)
            mTitleTextView.setTextColor(mContext.getResources().getColor(titleTextcolor));
        if (titleRitghtTextColor != 0)
            mTitleRightWebBtn.setTextColor(mContext.getResources().getColor(titleRitghtTextColor));
        setLeftButton(backImg, null);
    }

    /**
     * Custom handler for the back button; while null, onClick falls back to back().
     */
    View.OnClickListener LeftOnClickListener = null;

    public void setLeftButton(int backImg, View.OnClickListener LeftOnClickListener) {
        ((ImageButton) layout_back.findViewById(R.id.title_left_image_btn)).setImageResource(backImg);
        this.LeftOnClickListener = LeftOnClickListener;
    }

    public void showBack(boolean showBack) {
        if (showBack)
            mTitleLeftImageBtn.setVisibility(View.VISIBLE);
        else
            mTitleLeftImageBtn.setVisibility(View.GONE);
    }

    public void showProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Fades the overlay over 300 ms. Hiding fades from opaque to clear and sets GONE only when the
     * animation ends, so the fade stays visible; showing sets the visibility as the animation
     * starts so the fade-in can be seen. Null texts leave the labels unchanged, while empty
     * strings clear them.
     */
    private void setNoPayState(final int visible, String content1, String content2) {
        if (tvNoPayContent1 != null && content1 != null)
            tvNoPayContent1.setText(content1);
        if (tvNoPayContent2 != null && content2 != null)
            tvNoPayContent2.setText(content2);
        Animation anim = null;
        if (visible == View.GONE) {
            anim = new AlphaAnimation(1, 0);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    noPayRootView.setVisibility(visible);
                }
            });
        } else {
            anim = new AlphaAnimation(0, 1);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    noPayRootView.setVisibility(visible);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
        }

        anim.setDuration(300);
        noPayRootView.startAnimation(anim);
    }

    /**
     * Decodes the return URL as UTF-8, asks BridgeUtil for the function name and data, then calls
     * and removes the matching callback, so each one answers at most once. A reply with no waiting
     * callback is dropped, and if decoding reports an unsupported encoding the raw URL is used.
     */
    private void handlerReturnData(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (f != null) {
            f.onCallBack(data);
            responseCallbacks.remove(functionName);
        }
    }

    /**
     * Sends data to the page's default handler, with no handler name and no reply expected.
     */
    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    /**
     * Builds a bridge message: empty data is left unset, a callback gets an id of the form
     * JAVA_CB_ counter _ thread CPU milliseconds stored in responseCallbacks, and a handler name
     * targets a page handler. E.g. the third callback, sent while the thread clock reads 42, gets
     * JAVA_CB_3_42.
     */
    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        Message m = new Message();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            String callbackStr = String.format("JAVA_CB_%s", (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackStr, responseCallback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    /**
     * Before the first page load finishes the message waits in startupMessage; afterwards it is
     * dispatched immediately.
     */
    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Serializes the message and escapes it to fit in a single-quoted JavaScript string: the first
     * replace adds two backslashes before a backslash not followed by u, t, r or n, and the second
     * adds one before each double quote whose preceding character is not a backslash, so {"a":"b"}
     * becomes {\"a\":\"b\"}. The command is loaded only on the main thread; from any other thread
     * nothing is sent, so callers must be on the main thread.
     */
    private void dispatchMessage(Message m) {
        String messageJson = m.toJson();
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        }
    }

    public void flushMessageQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            String js = "javascript:WebViewJavascriptBridge._fetchQueue();";
            WebManager.this.loadUrl(js, new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    // deserializeMessage
                    try {
                        data = URLDecoder.decode(data, "UTF-8");
                        List<Message> list = Message.toArrayList(data);
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        // A message with a responseId answers one of the native callbacks created
                        // in doSend; any other message is a request from the page.
                        for (int i = 0; i < list.size(); i++) {
                            Message m = list.get(i);
                            String responseId = m.getResponseId();
                            if (!TextUtils.isEmpty(responseId)) {
                                CallBackFunction function = responseCallbacks.get(responseId);
                                String responseData = m.getResponseData();
                                if (function != null) {
                                    function.onCallBack(responseData);
                                }
                                // Removed even when no callback was found, so a repeated
                                // responseId has no further effect.
                                responseCallbacks.remove(responseId);
                            } else {
                                CallBackFunction responseFunction = null;
                                final String callbackId = m.getCallbackId();
                                if (!TextUtils.isEmpty(callbackId)) {
                                    // The reply goes back through queueMessage under the page's
                                    // own callbackId; a page that sent no callbackId gets a no-op
                                    // instead.
                                    responseFunction = new CallBackFunction() {
                                        @Override
                                        public void onCallBack(String data) {
                                            Message responseMsg = new Message();
                                            responseMsg.setResponseId(callbackId);
                                            responseMsg.setResponseData(data);
                                            queueMessage(responseMsg);
                                        }
                                    };
                                } else {
                                    responseFunction = new CallBackFunction() {
                                        @Override
                                        public void onCallBack(String data) {
                                            // do nothing
                                        }
                                    };
                                }
                                // A named handler must be registered or the request is dropped
                                // without a reply; unnamed requests go to defaultHandler.
                                BridgeHandler handler;
                                if (!TextUtils.isEmpty(m.getHandlerName())) {
                                    handler = messageHandlers.get(m.getHandlerName());
                                } else {
                                    handler = defaultHandler;
                                }
                                if (handler != null) {
                                    handler.handler(m.getData(), responseFunction);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    /**
     * Registers the handlers the page can call by name. The recharge handlers pass the page's
     * callback straight to PayManager, while the order handlers keep it in wxCallBack or
     * aliCallBack so wxResponse and aliResponse can answer it once the pay SDK returns.
     */
    private void registHanler() {

        try {
            registerHandler("wxpayRecharge", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    PayManager.getInstance().payByJsBridge(mContext, "wx", data, function);
                }

            });
            registerHandler("alipayRecharge", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    PayManager.getInstance().payByJsBridge(mContext, "alipay", data, function);
                }
            });
            registerHandler("wxpayOrder", new BridgeHandler() {
                @Override
                public void handler(String data, final CallBackFunction function) {
                    // Stored before paying so the result finds it; an earlier pending order
                    // callback is replaced.
                    wxCallBack = function;
                    int errorCode = PayManager.getInstance().payByType(mContext, "wx", data, new PayAction.Callback<BaseResp>() {
                        @Override
                        public void onResult(BaseResp data) {
                           wxResponse(data);
                        }
                    });
                    if (errorCode != 1) {
                        // Error code -10 is reported to the page as 9002 and every other failure
                        // as 9004.
                        int code = errorCode == -10 ? 9002 : 9004;
                        function.onCallBack(format2Json("", code, PayManager.getInstance().getErrorMessage(errorCode)));
                    }
                }
            });

            registerHandler("alipayOrder", new BridgeHandler() {
                @Override
                public void handler(String data, final CallBackFunction function) {
                    aliCallBack = function;
                    int errorCode = PayManager.getInstance().payByType(mContext, "alipay", data, new PayAction.Callback<PayResult>() {
                        @Override
                        public void onResult(PayResult data) {
                        	aliResponse(data);
                        }
                    });

                    if (errorCode != 1) {
                        function.onCallBack(format2Json("", 9004, PayManager.getInstance().getErrorMessage(errorCode)));
                    }
                }

            });
            // Expects paraments with url and title: the right title button then shows the title
            // and opens the url in a new WebActivity. Malformed JSON is answered with code 9004;
            // on success the page gets no reply.
            registerHandler("setRightNavbarItem", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        JSONObject nativeData = new JSONObject(data);
                        JSONObject dataJsonObject = nativeData.optJSONObject("paraments");
                        final String rightUrl = dataJsonObject.optString("url");
                        final String title = dataJsonObject.optString("title");
                        mTitleRightWebBtn.setText(title);
                        mTitleRightWebBtn.setVisibility(View.VISIBLE);
                        mTitleRightWebBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = WebActivity.createIntent(mContext, rightUrl);
                                mContext.startActivity(intent);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        function.onCallBack(format2Json("", 9004, e.toString()));
                    }
                }
            });

            // Reads islogin, title, url, activeID and type from paraments; type picks a
            // NavigateEnum and islogin 1 forces a login check. Only malformed JSON is answered.
            registerHandler("pushNewPage", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        JSONObject nativeData = new JSONObject(data);
                        JSONObject dataJsonObject = nativeData.optJSONObject("paraments");
                        // 1 代表需要登录
                        final String needLogin = dataJsonObject.optString("islogin");
                        final String title = dataJsonObject.optString("title");
                        final String url = dataJsonObject.optString("url");
                        final String activeId = dataJsonObject.optString("activeID");
                        // 路由跳转类型
                        final int routerType = dataJsonObject.optInt("type");
                        NavigateEnum navigateEnum = NavigateEnum.getInstance(routerType);
                        final boolean needLoginTemp = "1".equals(needLogin);
                        navigateToOneActivity(navigateEnum, needLoginTemp,title, url, activeId);
                    } catch (JSONException e) {
                        function.onCallBack(format2Json("", 9004, e.toString()));
                        e.printStackTrace();
                    }
                }
            });

            registerHandler("jumpLoginPage", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    startLoginActivity();
                    loginCallBack = function;
                }
            });

            // Reloads the start bundle's URL; the page gets no reply.
            registerHandler("refreshUI", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    refreshUI();
                }
            });

        } catch (Exception e) {
            Logger.info("tag", "e=" + e.toString());
        }
    }

    /**
     * A null handler is ignored, so an existing entry under that name stays.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    //  data必须传json
    private String format2Json(String data, int code, String codeMsg) {
        // data is inserted raw between braces as object members, so callers pass pieces such as
        // "payOrderId":"7"; format2Json with empty data, 9004 and x gives
        // {"data":{},"code":9004,"codeMsg":"x"}.
        return "{\"data\":{" + data + "},\"code\":" + code + ",\"codeMsg\":" + JSONObject.quote(codeMsg) + "}";
    }

    /**
     * Reloads the start bundle's URL, not the current page's; does nothing until initData has set
     * webBundleBean.
     */
    public void refreshUI() {
        if (webBundleBean != null) {
            loadUrl(webBundleBean.getWeb_url());
        }
    }

    /**
     * Login is required when either the enum or the page asks for it; then only the login page
     * opens, and this method does not reopen the target afterwards. A non-DEFAULT enum starts the
     * activity class named by its pageName; DEFAULT opens url in a WebActivity, and an empty url
     * does nothing.
     */
    private void navigateToOneActivity(NavigateEnum navigateEnum, boolean needLogin, String title,
                                       String url, String activeId) {
        if ((navigateEnum.needLogin || needLogin) && !(UserHelper.newInstance().isLogin())) {
            // 需要登录但未登录，先打开登录页面
            startLoginActivity();
        } else {
            if (navigateEnum != NavigateEnum.DEFAULT) {
                Intent intent = new Intent();
                intent.setClassName(mContext, navigateEnum.pageName);

                mContext.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(url)) {

                    Intent intent = WebActivity.createIntent(mContext, url);
                    mContext.startActivity(intent);
                }
            }
        }

    }

    /**
     * errCode -2 shows the cancel toast and answers a pending order callback with 9001. Other
     * results are handled only when getType() is 5: with no order callback, the raw errCode and
     * errStr go to the page's payResult; with one, 0 is reported as success (code 0) and any other
     * errCode as failure (9001). payOrderId comes from HuoYunApplication.memberPayID.
     */
    public void wxResponse(BaseResp resp){
    	 if (resp.errCode == -2) {
             ToastUtils.showToast("已取消支付");
             if (wxCallBack != null) {
                 wxCallBack.onCallBack(format2Json("\"payOrderId\":\"" + HuoYunApplication.memberPayID + "\"", 9001, "已取消支付"));
             }
         } else {
             if (resp.getType() == 5) {
                 int errCode = resp.errCode;
                 if (wxCallBack == null) {
                     loadOnlinePay(errCode, resp.errStr);
                 } else {
                     if (errCode == 0) {
                         wxCallBack.onCallBack(format2Json("\"payOrderId\":\"" + HuoYunApplication.memberPayID + "\"", 0, "支付成功"));
                     } else {
                         wxCallBack.onCallBack(format2Json("\"payOrderId\":\"" + HuoYunApplication.memberPayID + "\"", 9001, "支付失败"));
                     }
                 }
             }
         }
    }
    /**
     * Status 6001 shows the cancel toast and answers an order callback with 9001. Otherwise, with
     * no order callback, payResult gets 0 for status 9000 or the raw status and message; with one,
     * 9000 maps to code 0 and any other status to 9001, each carrying the result's payOrderId and
     * description.
     */
    private void aliResponse(PayResult payResult){

        if (payResult.getResultStatus() == 6001) {
            ToastUtils.showToast("已取消支付");
            if (aliCallBack != null) {
                aliCallBack.onCallBack(format2Json("\"payOrderId\":\"" + payResult.getPayOrderId() + "\"", 9001, payResult.getResultDesc()));
            }
        } else {

            if (aliCallBack == null) {
                if (payResult.getResultStatus() != 9000) {
                    loadOnlinePay(payResult.getResultStatus(), payResult.getResultMsg());
                } else {
                    loadOnlinePay(0, "");
                }
            } else {
                if (payResult.getResultStatus() == 9000) {
                    // 支付返回为支付成功
                    aliCallBack.onCallBack(format2Json("\"payOrderId\":\"" + payResult.getPayOrderId() + "\"", 0, payResult.getResultDesc()));
                } else {
                    aliCallBack.onCallBack(format2Json("\"payOrderId\":\"" + payResult.getPayOrderId() + "\"", 9001, payResult.getResultDesc()));
                }
            }
        }
    
    }

    /**
     * Maps the parsed state: success sends status 0 to payResult, fail sends -3 with errorDetail,
     * and cancel only shows a toast. An empty string and any other state do nothing.
     */
    public void cilResponse(String pString) {
        if (!TextUtils.isEmpty(pString)) {
            final com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(pString);
            switch (jsonObject.getString("state")) {
                case "success":
                    loadOnlinePay(0, "");
                    break;
                case "fail":
                    loadOnlinePay(-3, jsonObject.getString("errorDetail"));
                    break;
                case "cancel":
                    ToastUtils.showToast("已取消支付");
                    break;
            }
        }
    }

    /**
     * Finishes the hosting activity, then opens the order detail for the event's id; an empty id
     * skips that second step.
     */
    public void onEventMainThread(PayFinishBean event) {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
        toOrderDetail(event.getOrderId());
    }

    /**
     * Handles only type 0. With a whereFrom, the Cordova callback stored under that key is
     * answered with the login JSON, provided a plugin has called in; without one the start page is
     * reloaded.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if (event.getType() == 0) {
            String whereFrom = event.getWhereFrom();
            if (!TextUtils.isEmpty(whereFrom)) {
                if (mCallBacks.containsKey(whereFrom) && mCallBacks.get(whereFrom) != null && mCD58BasePlugin != null) {
                    mCD58BasePlugin.success(mCallBacks.get(whereFrom), CD58UtilsPluginUtil.getLoginJsonObject());
                }
            } else {
                refreshUI();
            }
        }
    }

    /**
     * A change of pay type reloads web_url, the page from the start bundle.
     */
    public void onEventMainThread(ChangePayTypeBean pBean) {
        loadUrl(web_url);
    }

    private void toOrderInfo(String orderId) {
        if (orderId == null || TextUtils.isEmpty(orderId)) {
            return;
        }

        Intent intent = OrderInfoActivity.createIntentByOrderId(mContext, orderId);
        mContext.startActivity(intent);
    }

    /**
     * Passes the id under the orderid extra; null or empty ids are ignored.
     */
    private void toOrderDetail(final String orderId) {
        if (orderId == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra("orderid", orderId);
        mContext.startActivity(intent);
    }

    /**
     * The dialog's confirm button calls the service number through ToastUtils.callPhone;
     * clickRightButton builds the same dialog.
     */
    private void showCallDialog() {
        DialogManager.getInstance().showCommonDialog(mContext, "", mContext.getString(R.string.kefu_txt),
                mContext.getString(R.string.user_lincs), new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String result) {
                        ToastUtils.callPhone(mContext, "4001234567");
                    }
                }, mContext.getString(R.string.cancel), null, Gravity.START);
    }

    /**
     * 获取分享的信息
     *
     * @param pKey
     * @see HomeApi#getShareContent(String)
     */
    private void getShareInfoFromService(String pKey) {

        if (TextUtils.isEmpty(pKey)) {
            return;
        }

        // The request runs on the io scheduler and its result on the main thread, which the view
        // changes below need. An empty response, a non-zero code or a network error leaves the
        // title button as it was.
        ApiRetrofit.getInstance().create(HomeApi.class).getShareContent(pKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        CommonBean commonBean = RequestHelper.parseResponse(result);
                        if (commonBean.isNull() || commonBean.getCode() != 0) {
                            return;
                        }

                        try {
                            final JSONObject jsonObject = (JSONObject) commonBean.getData().nextValue();
                            // share_flag 1 turns the right title button into a share icon with no
                            // text; webBundleBean must already be set, which initData ensures
                            // before calling here.
                            if (jsonObject.optInt("share_flag") == 1 && webBundleBean != null) {
                                // 显示分享按钮，并设置数据
                                mTitleRightWebBtn.setText("");
                                mTitleRightWebBtn.setVisibility(View.VISIBLE);
                                ToastUtils.setTextDrawable(mTitleRightWebBtn, R.drawable.share_ic, 0);
                                // share_detail is inserted raw as both entries, so it must itself
                                // be JSON, e.g. {"t":"a"} gives
                                // {"data":{"weixin":{"t":"a"},"friends":{"t":"a"}}}.
                                final String shareContent = "{\"data\":{\"weixin\":" + jsonObject.optString("share_detail") + "," +
                                        "\"friends\":" + jsonObject.optString("share_detail") + "}}";
                                mTitleRightWebBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SharePopupDialog.newInstance(shareContent, pKey)
                                                .show(((FragmentActivity) mContext).getSupportFragmentManager(), "webactivity_shareactivity");
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Converts the org.json array to fastjson by serializing and reparsing it, then uses the
     * overload below.
     */
    @Override
    public Boolean CD58RouterPlugin_navigateToWebView(CD58BasePlugin plugin, JSONArray args, CallbackContext callbackContext) {
        return CD58RouterPlugin_navigateToWebView(plugin, JSON.parseArray(args.toString()), callbackContext);
    }

    /**
     * Needs at least two entries: a URL at index 0 and, at index 1, an options object that may
     * hold a title. The URL is resolved against the current page URL, so b.html on a page at
     * /a/x.html becomes /a/b.html; if either URI fails to parse, the unresolved URL is used and
     * title stays null. Success goes to the plugin at once, before the posted task starts the new
     * page.
     */
    public Boolean CD58RouterPlugin_navigateToWebView(final CD58BasePlugin plugin, final com.alibaba.fastjson
            .JSONArray args, final CallbackContext callbackContext) {
        try {
            if (args.size() < 2) {
                plugin.errorParams(callbackContext);
                return true;
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Boolean can = true;

                    if (plugin.cordova.getActivity() == null) {
                        plugin.errorVC(callbackContext);
                        can = false;
                    }
                    if (can && plugin.cordova.getActivity().getClass().toString() == null) {
                        plugin.errorVC(callbackContext);
                        can = false;
                    }
                    if (can) {
                        String current_url = plugin.webView.getUrl();
                        String url = args.getString(0);
                        com.alibaba.fastjson.JSONObject jsonObject = null;
                        try {
                            // A non-object at index 1 throws a RuntimeException from fastjson,
                            // which leaves jsonObject null and the title unset.
                            jsonObject = args.getJSONObject(1);
                        } catch (RuntimeException e) {
                        }
                        String title = null;
                        try {
                            url = new URI(current_url).resolve(new URI(url)).toString();
                            if (jsonObject != null) {
                                title = jsonObject.getString("title");
                            }
                        } catch (URISyntaxException e) {
                        }
                        Intent intent = new Intent(mContext, EldaBexWebActivity.class);
                        // The new page's bean takes the resolved URL, the title and the pushed
                        // flag, then travels under webkey, the key initData reads.
                        WebBundleBean newBean = (WebBundleBean) getNewObjectInstance(webBundleBean.getClass(), webBundleBean.getClass(), webBundleBean);
                        newBean.setWeb_url(url);
                        newBean.setActivity_title(title);

                        newBean.setCdPushed(true);
                        intent.putExtra("webkey", newBean);
                        mContext.startActivity(intent);
                    }
                }
            });
            plugin.success(callbackContext, null);
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public void setReloadClickedListener(ReloadBtnClickedListener listener) {
        this.mReloadBtnClickedListener = listener;
    }

    public interface ReloadBtnClickedListener {
        void onClicked();
    }

    /**
     * Appends key/value pairs to the WebView's default user agent, each written as key/value
     * followed by a space, e.g. name/eldabexUser. HashMap iteration order is unspecified, so the
     * order of the pairs is not fixed.
     */
    private void addWebViewUserAgent(WebView webView) {
        String webUA = webView.getSettings().getUserAgentString();
        Map<String, String> mUserAgent = new HashMap<String, String>();

        mUserAgent.put("version", "5.1.3");
        mUserAgent.put("mobileVersion", android.os.Build.VERSION.RELEASE);
        mUserAgent.put("mobileBoard", android.os.Build.MODEL);
        mUserAgent.put("manufacturer", android.os.Build.MANUFACTURER);
        mUserAgent.put("name", "eldabexUser");
        mUserAgent.put("channel", HuoYunApplication.getChannel());
        mUserAgent.put("appType", "1");

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entrie : mUserAgent.entrySet()) {
            sb.append(entrie.getKey() + "/" + entrie.getValue() + " ");
        }
        webView.getSettings().setUserAgentString(TextUtils.concat(webUA, sb.toString()).toString());
    }

    /**
     * 将web界面的返回上一界面或退出修改为js端控制
     */
    @Override
    public void back() {
        // With backButtonInterrupt set, the WebView sends its own go-back message. Otherwise the
        // page's backButtonClicked hook is called and, unless onConsoleMessage clears goback
        // first, webback() runs 1000 ms later. new Handler() binds to the calling thread's looper,
        // so back() must be called on a thread that has one, such as the UI thread.
        if (backButtonInterrupt) {
            webView.sendGoBackBtnMessage();
        } else {
            goback = true;
            jsloadHelper.webJsBackButtonClicked();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (goback) {
                        webback();
                    }
                }
            }, 1000);
        }
    }
}
