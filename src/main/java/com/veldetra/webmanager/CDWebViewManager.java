package com.veldetra.webmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.veldetra.Util.PrefsUtil;
import com.dortefen.android.lib.commons.StringUtils;
import com.veldetra.Util.WebBundleBean;
import com.veldetra.WebChromeClients.CDWebChromeClient;
import com.veldetra.WebChromeClients.CDWebClientListener;
import com.veldetra.WebChromeClients.CDWebViewClient;
import com.veldetra.plugins.CD58BasePlugin;
import com.veldetra.plugins.CD58BasePluginInterface;
import com.veldetra.webview.CDWebView;
import com.ralsario.djwebshellcomponent.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebShell页面功能管理类
 */

public class CDWebViewManager implements OnClickListener, CDWebClientListener, CD58BasePluginInterface {

    /**
     * Tag for the debug log written in overUrl.
     */
    private static final String LOG_TAG = "CDWebViewManager";
    /**
     * JSON dictionary of the first plugin-made right button. Its click listener reads this field
     * at click time and sends it to the page, and resetRightButtons_op sets it to null.
     */
    protected JSONObject rightbutton_end_dic = null;
    /**
     * JSON dictionary of the second plugin-made right button, handled the same way as the first.
     */
    protected JSONObject rightbutton_second_end_dic = null;
    /**
     * View of the first plugin-made right button inside rlLeft. Its measured width sets the right
     * margin of the second button.
     */
    protected View rightbutton_end_btn = null;
    /**
     * View of the second plugin-made right button, placed to the left of the first one.
     */
    protected View rightbutton_second_end_btn = null;
    /**
     * Container that held the replaced web view during a backward navigation. It is cleared once
     * the old view's slide-out animation has ended.
     */
    protected ViewGroup naviBackWebview_viewGroup;
    /**
     * Web view replaced by CD58RouterPlugin_backNavigateToWebView. It is kept only until its
     * slide-out animation ends, then removed, stripped of JS interfaces and destroyed.
     */
    protected CDWebView naviBackWebview_oldwebView;
    /**
     * When true, back() sends a go-back message to the page instead of navigating.
     * setBackButtonIntercept sets it, and findView and each page start set it back to false.
     * back() unboxes this Boolean, so it must be assigned before the first back press.
     */
    protected Boolean backButtonInterrupt;
    /**
     * Plugin-made text button placed right of layout_back in rlLeft. It is null when no such
     * button is shown.
     */
    protected View secondleftButton;

    /**
     * ImageView holding a snapshot of the title bar, which slides out during a backward navigation
     * and is removed when that animation ends.
     */
    protected View fakeView = null;
    /**
     * Parent the title snapshot was added to, kept so the animation listener can remove the
     * snapshot.
     */
    protected ViewGroup fakeViewGroup = null;

    protected View view;// 最外层View
    protected Context mContext;// 上下文
    protected CDWebView webView;// webview
    protected TextView mTitleTextView;// 标题
    protected Button mTitleRightWebBtn;// 标题右侧按钮,显示"分享/规则"等
    protected LinearLayout layout_share;// 标题栏右边分享按钮区域;
    protected View titleView;
    protected LinearLayout layout_back;// 标题栏左边返回按钮区域
    protected Bundle intentParam;// Intent传递过来的参数
    /**
     * Optional overrides: firstClass, secondClass and thirdClass replace the JsBridge,
     * CDWebViewClient and CDWebChromeClient, and classMap maps JavaScript interface names to the
     * classes exposed under them.
     */
    protected ClassRegistry settings = null;
    protected WebBundleBean webBundleBean;
    protected ImageView btnShare, manicure_search;// 分享按钮,美甲搜索
    protected ImageButton mTitleLeftImageBtn;// 标题左侧按钮,包括"返回"/"关闭"
    protected String title;// 标题
    protected String web_url;// 需要加载的网页
    protected String style_2;// 标题风格样式
    /**
     * Page type copied from the WebBundleBean. It stays 0 when no bundle object was passed.
     */
    protected int type = 0;
    protected HashMap<String, Object> nativeDataIntent;// 本地数据
    protected JsBridge jsloadHelper;// 该类主要进行js相关方法的调用

    /**
     * Only the context is stored here. No view is bound until setView and initCDWebViewManager
     * run.
     */
    public CDWebViewManager(Context context) {
        mContext = context;
    }

    /**
     * Hook for showing a status panel. onReceivedError passes it a JSON object with status, retry,
     * topmsg and bottommsg, but this class does nothing with it.
     */
    public void ShowStatus(JSONObject res) {

    }

    public void HideStatus() {

    }

    /**
     * Hides the status panel and reloads the page. The reload is posted, so it runs on the web
     * view's thread after the current event finishes.
     */
    public void OnStatusClick(JSONObject res) {
        HideStatus();
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    public void register() {
    }

    public void unregister() {
    }

    protected RightTitleSetListener rightTitleSetListener;

    public RightTitleSetListener getRightTitleSetListener() {
        return rightTitleSetListener;
    }

    public void setRightTitleSetListener(RightTitleSetListener listener) {
        rightTitleSetListener = listener;
    }

    public interface RightTitleSetListener {

    }

    protected RightTitleClickListener rightTitleClickListener;

    public RightTitleClickListener getRightTitleClickListener() {
        return rightTitleClickListener;
    }

    public void setRightTitleClickListener(RightTitleClickListener listener) {
        rightTitleClickListener = listener;
    }

    public interface RightTitleClickListener {

    }

    /**
     * 本地数据设置
     *
     * @param nativeDataIntent
     */
    public void setNativeDataIntent(HashMap<String, Object> nativeDataIntent) {
        this.nativeDataIntent = nativeDataIntent;
    }

    /**
     * When set, webback hands every back request to this callback and skips both web history and
     * finishing the activity.
     */
    protected BackCallBack backCallBack;

    public void setBackCallBack(BackCallBack backCallBack) {
        this.backCallBack = backCallBack;
    }

    /**
     * 回调
     */
    public interface BackCallBack {
        public void onBack();
    }

    /**
     * 设置最外层View
     *
     * @param view
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * 隐藏头部
     */
    public void hideTitle() {
        // Needs setView to have run, because both the web title bar and the price title layout are
        // looked up in the outer view.
        view.findViewById(R.id.web_title_layout).setVisibility(View.GONE);
        view.findViewById(R.id.layout_price_title).setVisibility(View.GONE);
    }

    /**
     * 设置WebBundle
     *
     * @param webBundleBean
     */
    public void setWebBundleBean(WebBundleBean webBundleBean) {
        this.webBundleBean = webBundleBean;
    }

    /**
     * 初始化主体
     *
     * @param settings
     */
    public void initSettings(ClassRegistry settings) {
        // Only affects objects built after this call: the bridge and clients in
        // initCDWebViewManager, and the JS interfaces removed in recycle.
        this.settings = settings;
    }

    /**
     * 初始化CDWebViewManager
     *
     * @param intent
     */
    public void initCDWebViewManager(Bundle intent) {
        // The order is required. findView binds webView, which initEvent and createJSloadHelper
        // use. initData fills title, web_url and style_2, which initTitle and the final load read.
        // The bridge must exist before loadUrl, which calls through it.
        intentParam = intent;
        findView();
        initData();
        initEvent();
        initTitle();
        jsloadHelper = createJSloadHelper();
        loadUrl(web_url);
    }

    /**
     * Builds an object through the constructor of classto that takes exactly paramclass. It
     * returns null when classto is null or when the constructor is missing, inaccessible or
     * throws; the exception is only printed. For example, createCDSysWebViewClient passes
     * SystemWebViewEngine.class, so a replacement client must declare a constructor with that
     * exact parameter type.
     */
    public Object getNewObjectInstance(Class classto, Class paramclass, Object param) {
        Object ret = null;
        if (classto != null) {
            try {
                // getDeclaredConstructor throws NoSuchMethodException instead of returning null,
                // and the catch below turns that into a null result.
                Constructor ct = classto.getDeclaredConstructor(paramclass);
                if (ct != null) {
                    ret = ct.newInstance(param);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Uses settings.firstClass when given, and that class needs a constructor taking a CDWebView.
     * If that reflective build fails, the result is null rather than the default JsBridge.
     */
    public JsBridge createJSloadHelper() {
        JsBridge ret = null;
        if (settings != null && settings.firstClass != null) {
            ret = (JsBridge) getNewObjectInstance(settings.firstClass, CDWebView.class, webView);
        } else {
            ret = new JsBridge(webView);
        }
        return ret;
    }

    /**
     * 根据ID找到页面所需的控件View
     */
    protected void findView() {
        // Resets the state held per binding, so a fresh bind starts with no back interception and
        // no second-left button.
        backButtonInterrupt = false;
        secondleftButton = null;
        webView = (CDWebView) view.findViewById(R.id.webview);
        // Registers this manager as the plugin target, so CD58 plugin calls coming from this web
        // view reach the methods further down.
        webView.setBasepluginsInterface(this);

        manicure_search = (ImageView) view.findViewById(R.id.manicure_search);
        // Every title-bar view registered here goes to onClick, which sorts it into the
        // right-button group or the back group.
        manicure_search.setOnClickListener(this);
        titleView = view.findViewById(R.id.web_title_layout);
        mTitleLeftImageBtn = (ImageButton) view.findViewById(R.id.title_left_image_btn);
        mTitleLeftImageBtn.setOnClickListener(this);
        mTitleTextView = (TextView) view.findViewById(R.id.title_text);
        mTitleRightWebBtn = (Button) view.findViewById(R.id.btn_right_tip_web);
        mTitleRightWebBtn.setOnClickListener(this);
        layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
        layout_share.setOnClickListener(this);
        layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
        layout_back.setOnClickListener(this);
        btnShare = (ImageView) view.findViewById(R.id.btn_share_right);
        btnShare.setOnClickListener(this);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new page starts clean: back interception is switched off and the plugin-made
        // buttons are removed, so a page that wants them must ask again.
        webView.startLoading();
        resetCordovaOption();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // After loading, the page is asked through the bridge for its right-button title, a GPS
        // check and its title, in that order.
        loadFinish();
        webView.setProgressbarSize();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // The status panel is shown for failures of http, https and file URLs. Failures on other
        // schemes leave the screen as it is.
        boolean error = failingUrl.startsWith("http://") || failingUrl.startsWith("https://") || failingUrl.startsWith("file://") || failingUrl == null || failingUrl.length() <= 0;
        if (error) {
            JSONObject cJSONObject = null;
            try {
                cJSONObject = new JSONObject();
                cJSONObject.put("status", "error");
                cJSONObject.put("retry", true);
                cJSONObject.put("topmsg", "数据加载失败");
                cJSONObject.put("bottommsg", "请检查您的手机是否联网,点击按钮重新加载");
            } catch (JSONException e) {
            }
            ShowStatus(cJSONObject);
            // The title goes back to the loading text, so a later onReceivedTitle can replace it
            // when no bundle title was given.
            mTitleTextView.setText("加载中");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean gotoShellUrl) {
        // overUrl decides whether the load is taken over and returns the flag the client passes
        // back.
        return overUrl(url, gotoShellUrl);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // Console errors are used as signals. If the page has no backButtonClicked function,
        // native back runs through webback. If it has no titleForRightButton, the right web button
        // is hidden. The method always returns true, so every message counts as handled.
        if (message != null) {
            String errormsg = message.message();
            if (errormsg != null) {
                if (errormsg.contains("Uncaught ReferenceError: backButtonClicked")) {
                    webback();
                } else if (errormsg.contains("Uncaught ReferenceError: titleForRightButton")) {
                    mTitleRightWebBtn.setVisibility(android.view.View.GONE);
                }
            }
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title from the bundle wins. The page's own title is shown only when the bundle gave
        // none.
        if (StringUtils.isEmpty(this.title)) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * Prefers a constructor taking a CDWebViewManager, which receives this manager, and falls back
     * to a no-arg constructor. If neither can be used, or construction throws, it returns null.
     * initEvent uses it for the classMap JavaScript objects.
     */
    public Object getNewInstance(Class clazz) {
        Object ret = null;
        if (clazz != null) {
            try {
                Constructor ct = null;
                try {
                    ct = clazz.getDeclaredConstructor(CDWebViewManager.class);
                } catch (NoSuchMethodException e) {
                }
                if (ct != null) {
                    ret = ct.newInstance(this);
                } else {
                    ct = clazz.getDeclaredConstructor();
                    if (ct != null) {
                        ret = ct.newInstance();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Uses settings.secondClass when given, and that class needs a constructor taking a
     * SystemWebViewEngine. If the reflective build fails, the result is null.
     */
    public CDWebViewClient createCDSysWebViewClient(SystemWebViewEngine engine) {
        CDWebViewClient ret = null;
        if (settings != null && settings.secondClass != null) {
            ret = (CDWebViewClient) getNewObjectInstance(settings.secondClass, SystemWebViewEngine.class, engine);
        } else {
            ret = new CDWebViewClient(engine);
        }
        return ret;
    }

    /**
     * Uses settings.thirdClass when given, with the same constructor rule as the web view client.
     */
    public CDWebChromeClient createCDWebChromeClient(SystemWebViewEngine engine) {
        CDWebChromeClient ret = null;
        if (settings != null && settings.thirdClass != null) {
            ret = (CDWebChromeClient) getNewObjectInstance(settings.thirdClass, SystemWebViewEngine.class, engine);
        } else {
            ret = new CDWebChromeClient(engine);
        }
        return ret;
    }

    /**
     * 初始化事件监听器
     */
    protected void initEvent() {
        // Downloads are not handled in the app. Each download URL is handed to any activity that
        // accepts ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });

        // Both clients report back to this manager, which is how onPageStarted, onReceivedError,
        // onConsoleMessage and the other callbacks above get called.
        CDWebViewClient client = createCDSysWebViewClient(webView.engine);
        client.setListener(this);

        CDWebChromeClient wcclient = createCDWebChromeClient(webView.engine);
        wcclient.setCDWebClientInterface(this);

        webView.setWebViewClient(client);
        // When the web view is an android WebView, the chrome client is set through VdsAgent.
        // Otherwise it is set directly.
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(wcclient);
        } else {
            VdsAgent.setWebChromeClient((WebView) webView, wcclient);
        }

        // Each classMap entry is built with getNewInstance and exposed to page script under its
        // key. Entries that cannot be built are skipped. A built object must be a HelloWordBridge,
        // or the cast throws.
        if (settings != null && settings.classMap != null) {
            HelloWordBridge an = null;
            Object obj = null;
            for (String key : settings.classMap.keySet()) {
                obj = getNewInstance(settings.classMap.get(key));
                if (obj != null) {
                    an = (HelloWordBridge) obj;
                    webView.addJavascriptInterface(an, key);
                }
            }
        }
        try {
            // Only on API levels 11 to 16 is the searchBoxJavaBridge_ interface removed. Any
            // exception from the removal is ignored.
            if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT > 10) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 头部显示操作
     */
    protected void initTitle() {
        // The loading text shows until a title arrives from the page or a plugin.
        if (StringUtils.isEmpty(title)) {
            mTitleTextView.setText("加载中");
        } else {
            mTitleTextView.setText(title);
        }
        // Style "1" uses a colour background and style "2" a drawable background. Both use a white
        // title and their own back icon and hide the title line. Any other value keeps the
        // layout's defaults.
        if ("1".equals(style_2)) {// 白色返回键,白色关闭键
            titleView.setBackgroundResource(R.color.color_e6454a);
            mTitleLeftImageBtn.setImageResource(R.drawable.webshell_back_web);
            mTitleTextView.setTextColor(Color.WHITE);
            view.findViewById(R.id.title_line).setVisibility(View.GONE);
        } else if ("2".equals(style_2)) {// 白色返回键,白色关闭键
            titleView.setBackgroundResource(R.drawable.webshell_jfbg);
            mTitleLeftImageBtn.setImageResource(R.drawable.webshell_btn_mj_left_bg);
            mTitleTextView.setTextColor(Color.WHITE);
            view.findViewById(R.id.title_line).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化所需数据
     */
    protected void initData() {
        // Reads the object stored under "webkey". If it is absent, title, web_url and style_2 keep
        // their current values. When it is present, getWeb_url must not return null, because the
        // value is trimmed.
        webBundleBean = (WebBundleBean) intentParam.getSerializable("webkey");// 得到传递过来对象
        if (webBundleBean != null) {
            nativeDataIntent = webBundleBean.getNativeDataIntent();// 本地应用传递过来数据
            type = webBundleBean.getType();
            title = webBundleBean.getActivity_title();// 传递过来的标题
            web_url = webBundleBean.getWeb_url().trim();// 传递过来的web_url
            style_2 = webBundleBean.getStyle();
        }
    }

    /**
     * Drops the context and bundle first, then removes each classMap interface on API levels above
     * 10, and finally removes child views and destroys the web view. Exceptions are swallowed.
     * Afterwards mContext is null, so methods that use it must not be called.
     */
    public void recycle() {
        mContext = null;
        intentParam = null;
        try {
            if (webView != null) {
                if (Build.VERSION.SDK_INT > 10 && settings != null && settings.classMap != null) {
                    for (String key : settings.classMap.keySet()) {
                        webView.removeJavascriptInterface(key);
                    }
                }
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Needs findView to have bound webView.
     */
    public void setWideView() {
        webView.getSettings().setUseWideViewPort(true);
    }

    /**
     * 通过jsloadHelper加载网页
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Needs createJSloadHelper to have run. A bridge that is itself a View is loaded through
        // VdsAgent; any other bridge loads the URL itself.
        if (!((Object) jsloadHelper instanceof View)) {
            jsloadHelper.loadUrl(url);
        } else {
            VdsAgent.loadUrl((View) (Object) jsloadHelper, url);
        }
    }

    /**
     * Back requests are handled in this order: backCallBack if set, then web history (onGoBack,
     * then goBack), then dealBack, which finishes the activity. The history check is posted, so it
     * runs on the web view's thread.
     */
    public void webback() {
        if (backCallBack != null) {
            backCallBack.onBack();
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) { // 有可返回的页面
                        onGoBack();
                        webView.goBack();
                    } else {
                        dealBack();
                    }
                }
            });
        }
    }

    /**
     * Hook called just before the web view steps back in its history. It is empty here.
     */
    public void onGoBack() {

    }

    /**
     * 返回按钮
     */
    public void back() {
        // Interception sends the press to the page. Otherwise a page opened from a URL goes
        // through webback, and with no URL the bridge tells page script that back was clicked.
        if (backButtonInterrupt) {
            webView.sendGoBackBtnMessage();
        } else {
            if (web_url != null) {
                webback();
            } else {
                jsloadHelper.webJsBackButtonClicked();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent sees the click before this method dispatches it.
        VdsAgent.onClick(this, v);
        // The four right-side views share one action. The two back views also set isShowCloseBtn,
        // so a second-left button created later becomes visible.
        if (manicure_search == v || layout_share == v || btnShare == v || mTitleRightWebBtn == v) {
            clickRightButton();
        } else if (mTitleLeftImageBtn == v || layout_back == v) {
            isShowCloseBtn = true;
            back();
        }
    }

    /**
     * Set to true by the first back click and never reset here. doCreateSecontleftBtn shows the
     * second-left button only while it is true.
     */
    public boolean isShowCloseBtn = false;
    public boolean isbackload = false;

    public void clickRightButton() {
        jsloadHelper.webJsClickRightButton();
    }

    /**
     * 类型转换
     *
     * @param c
     * @param dp
     * @return
     */
    public static int dip2px(Context c, float dp) {
        int px;
        if (c != null) {
            final float scale = c.getResources().getDisplayMetrics().density;
            px = (int) (dp * scale + 0.5f);
        } else {
            px = (int) (1 * dp + 0.5f);
        }
        return px;
    }

    /**
     * 页面加载结束
     */
    protected void loadFinish() {
        // Runs on every page finish, so the page gets these three queries again after each
        // navigation.
        jsloadHelper.webJsRightTitle();
        jsloadHelper.webJsCheckGps();
        jsloadHelper.webJsGetTitle();
    }

    /**
     * Blank URLs return res unchanged. URLs that are not http, https or file return false, so the
     * web view handles them itself; "tel:123" is an example. Other URLs are loaded here through
     * loadUrl and res is returned as given.
     */
    protected boolean overUrl(String url, boolean res) {
        Log.d(LOG_TAG, "xzmoverthe url urlhere ==>>> " + url + " result:" + res);
        if (!StringUtils.isBlank(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                res = false;
            } else if (!((Object) this instanceof View)) {
                loadUrl(url);
            } else {
                VdsAgent.loadUrl((View) (Object) this, url);
            }
        }
        return res;
    }

    /**
     * 结束页面
     *
     * @param activity
     */
    public void finishSubActivity(Activity activity) {
        // A null activity is ignored.
        if (activity != null) {
            activity.finish();
        }
    }

    protected void dealBack() {
        // mContext must be an Activity, or this cast throws.
        finishSubActivity((Activity) mContext);
    }

    /**
     * 页面打开
     */
    public void webJsDidAppear() {
        jsloadHelper.webJsDidAppear();
    }

    /**
     * 唤醒
     */
    public void resume() {
        // The web view is refreshed first, then the page is told it appeared again.
        webView.refresh();
        jsloadHelper.webJsDidAppear();
    }

    // 清空,设置初始值
    protected void resetCordovaOption() {
        // Interception is cleared at once, but the button removals are posted and run later on the
        // web view's thread.
        backButtonInterrupt = false;
        this.resetSecondLeftButton();
        this.resetRightButtons();
    }

    // 清空,设置初始值
    protected void resetOldRightButton() {
        // Hides the right-side views from the layout, which are separate from the buttons the
        // plugin creates.
        manicure_search.setVisibility(android.view.View.GONE);
        mTitleRightWebBtn.setVisibility(android.view.View.GONE);
        layout_share.setVisibility(android.view.View.GONE);
    }

    /**
     * Re-initialises for a new URL on the web view swapped in by backNavigateToWebView. It re-runs
     * initEvent so clients and JS interfaces attach to the new view, builds a new bridge and loads
     * the URL. findView and initData are not re-run, so the title and style from the original
     * bundle are kept.
     */
    protected void naviBackInitWithurl(String url) {
        resetCordovaOption();
        resetOldRightButton();

        web_url = url;
        initEvent();
        initTitle();
        jsloadHelper = createJSloadHelper();
        loadUrl(web_url);
    }

    /*
     * native后台交互
     */
    public Boolean CD58RouterPlugin_navigateToAPP(CD58BasePlugin plugin, JSONArray args, CallbackContext context) {
        // Not handled here. The plugin gets false back.
        return false;
    }

    @Override
    public Boolean CD58RouterPlugin_navigateToWebView(final CD58BasePlugin plugin, final JSONArray args, final CallbackContext context) {
        // Needs at least two arguments: the target URL and a parameters object.
        if (args.length() < 2) {
            plugin.errorParams(context);
        } else {
            // The navigation runs in a posted task, and success is reported at once, before that
            // task runs.
            webView.post(new Runnable() {
                @Override
                public void run() {

                    Boolean code = true;
                    if (plugin.cordova.getActivity() == null) {
                        plugin.errorVC(context);
                        code = false;
                    }

                    String CD58RouterPlugin_classNameForAppName = null;
                    if (code) {
                        // The current activity's class becomes the target of the new intent, so
                        // the new page opens in the same kind of screen.
                        CD58RouterPlugin_classNameForAppName = plugin.cordova.getActivity().getClass().toString();
                        if (CD58RouterPlugin_classNameForAppName == null) {
                            plugin.errorVC(context);
                            code = false;
                        }
                    }

                    if (code) {
                        String CD58RouterPlugin_NavigateFrom = plugin.webView.getUrl();
                        // args[0] is the target, which may be relative. args[1] is an optional
                        // object whose "title" becomes the new page's title.
                        String CD58RouterPlugin_NavigateTo = args.optString(0);
                        JSONObject CD58RouterPlugin_ParamsObj = args.optJSONObject(1);
                        String linkurl = null;
                        String activity_title = null;
                        try {
                            try {
                                URI CD58RouterPlugin_NavigateFromUri = new URI(CD58RouterPlugin_NavigateFrom);
                                URI CD58RouterPlugin_NavigateToUri = new URI(CD58RouterPlugin_NavigateTo);
                                URI CD58RouterPlugin_NavigateUri = CD58RouterPlugin_NavigateFromUri.resolve(CD58RouterPlugin_NavigateToUri);
                                linkurl = CD58RouterPlugin_NavigateUri.toString();
                                if (CD58RouterPlugin_ParamsObj != null) {
                                    // If "title" is missing, getString throws. The outer catch
                                    // then leaves the title null, but linkurl is already set and
                                    // navigation still goes ahead.
                                    activity_title = CD58RouterPlugin_ParamsObj.getString("title");
                                }
                            } catch (URISyntaxException e) {
                                linkurl = CD58RouterPlugin_NavigateTo;
                            }
                        } catch (JSONException e) {

                        }
                        Log.d("xzm navto", "xzm Navigation From:" + CD58RouterPlugin_NavigateFrom);
                        Log.d("xzm navto", "xzm Navigation To:" + linkurl);
                        Log.d("xzm navto", "xzm Navigation classname===" + CD58RouterPlugin_classNameForAppName);
                        ((Activity) mContext).getIntent();
                        Intent CD58RouterPlugin_OpenWebIntent = new Intent(mContext, plugin.cordova.getActivity().getClass());
                        // Copies the current bundle through a constructor of WebBundleBean that
                        // takes its own type, then overrides the URL and title and marks it as
                        // pushed. Without such a constructor the copy is null.
                        WebBundleBean web = (WebBundleBean) getNewObjectInstance(webBundleBean.getClass(), webBundleBean.getClass(), webBundleBean);
                        web.setWeb_url(linkurl);
                        web.setActivity_title(activity_title);
                        web.setCdPushed(true);
                        // Uses the same "webkey" extra that initData reads, so the new screen's
                        // manager picks these values up.
                        CD58RouterPlugin_OpenWebIntent.putExtra("webkey", web);
                        mContext.startActivity(CD58RouterPlugin_OpenWebIntent);
                    }
                }
            });
            plugin.success(context, null);
        }
        return true;
    }

    @Override
    public Boolean CD58RouterPlugin_navigateBack(CD58BasePlugin plugin, JSONArray args, CallbackContext context) {
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public Boolean CD58RouterPlugin_backNavigateToWebView(final CD58BasePlugin plugin, final JSONArray args, final CallbackContext context) {
        // Needs one argument, the target URL.
        if (args.length() < 1) {
            plugin.errorParams(context);
        } else {
            webView.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {

                    Boolean code = true;
                    if (plugin.cordova.getActivity() == null) {
                        plugin.errorVC(context);
                        code = false;
                    }
                    String CD58RouterPlugin_NavigateTo = args.optString(0);
                    String linkurl = null;
                    // An empty target ends the task with no error sent back, because success was
                    // already reported.
                    if (StringUtils.isEmpty(CD58RouterPlugin_NavigateTo)) {
                        code = false;
                    }
                    if (code) {
                        String CD58RouterPlugin_NavigateFrom = plugin.webView.getUrl();
                        try {
                            URI CD58RouterPlugin_NavigateFromUri = new URI(CD58RouterPlugin_NavigateFrom);
                            URI CD58RouterPlugin_NavigateToUri = new URI(CD58RouterPlugin_NavigateTo);
                            URI CD58RouterPlugin_NavigateUri = CD58RouterPlugin_NavigateFromUri.resolve(CD58RouterPlugin_NavigateToUri);
                            linkurl = CD58RouterPlugin_NavigateUri.toString();
                        } catch (URISyntaxException e) {
                            linkurl = CD58RouterPlugin_NavigateTo;
                        }

                        // 新建webview, engine
                        CDWebView newWebview = new CDWebView(mContext);
                        // The new web view also sends plugin calls here. After the swap below,
                        // webView and everything that uses it refer to the new view, while the old
                        // one lives only in oldWebview.
                        newWebview.setBasepluginsInterface(CDWebViewManager.this);
                        CDWebView oldWebview = webView;
                        ViewGroup vc = ((ViewGroup) webView.getParent());
                        // 这里实现逆向回退效果,左向划入
                        vc.addView(newWebview);
                        webView = newWebview;
                        // view的截图操作
                        Bitmap bmap = Bitmap.createBitmap(titleView.getWidth(), titleView.getHeight(), Bitmap.Config.RGB_565);
                        // The title bar is drawn into an RGB_565 bitmap at its current size, so it
                        // must already be laid out with a non-zero width and height. The snapshot
                        // goes into the title's parent so it can slide out while the real title
                        // slides in.
                        Canvas cas = new Canvas(bmap);
                        titleView.draw(cas);
                        ImageView tmpview = new ImageView(mContext);
                        tmpview.setImageBitmap(bmap);
                        ViewGroup vcview = ((ViewGroup) titleView.getParent());
                        vcview.addView(tmpview);
                        fakeView = tmpview;
                        fakeViewGroup = vcview;

                        // 状态初始化
                        naviBackInitWithurl(linkurl);

                        // Four 150 ms animations run together. The new web view moves from -100%
                        // of its own width to 0, the old view and the title snapshot move from 0
                        // to +100%, and the real title moves from -100% to 0. setFillAfter keeps
                        // each view at its end position.
                        TranslateAnimation left1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                        left1.setDuration(150);
                        left1.setFillAfter(true);
                        newWebview.startAnimation(left1);
                        // These are stored in fields so the listener, which runs later, can remove
                        // and destroy the old view.
                        naviBackWebview_oldwebView = oldWebview;
                        naviBackWebview_viewGroup = vc;
                        TranslateAnimation right0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                        right0.setDuration(150);
                        right0.setFillAfter(true);
                        right0.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @SuppressWarnings({"deprecation"})
                            @SuppressLint("NewApi")
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Removes the old view, strips its classMap interfaces on API
                                // levels above 10, and destroys it. Both fields are cleared even
                                // if this throws, so the cleanup runs only once.
                                if (naviBackWebview_viewGroup != null && naviBackWebview_oldwebView != null) {
                                    try {
                                        naviBackWebview_viewGroup.removeView(naviBackWebview_oldwebView);
                                        if (naviBackWebview_oldwebView != null) {
                                            if (Build.VERSION.SDK_INT > 10 && settings != null && settings.classMap != null) {
                                                for (String key : settings.classMap.keySet()) {
                                                    naviBackWebview_oldwebView.removeJavascriptInterface(key);
                                                }
                                            }
                                            naviBackWebview_oldwebView.removeAllViews();
                                            naviBackWebview_oldwebView.destroy();
                                        }
                                        naviBackWebview_oldwebView = null;
                                    } catch (Exception ex) {
                                        Log.d("xzm exception", "xzm exception here " + ex.toString());
                                    }
                                    naviBackWebview_viewGroup = null;
                                    naviBackWebview_oldwebView = null;
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        oldWebview.startAnimation(right0);

                        // titleView截图的滑出动画
                        TranslateAnimation right1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                        right1.setDuration(150);
                        right1.setFillAfter(true);
                        right1.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @SuppressWarnings({"deprecation"})
                            @SuppressLint("NewApi")
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Removes the title snapshot once it has slid out. The fields are
                                // cleared even if the removal throws.
                                if (fakeView != null && fakeViewGroup != null) {
                                    try {
                                        fakeViewGroup.removeView(fakeView);
                                        fakeViewGroup = null;
                                        fakeView = null;
                                    } catch (Exception ex) {
                                        Log.d("xzm exception", "xzm exception here " + ex.toString());
                                    }
                                    fakeViewGroup = null;
                                    fakeView = null;
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        tmpview.startAnimation(right1);

                        TranslateAnimation left0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                        left0.setDuration(150);
                        left0.setFillAfter(true);
                        titleView.startAnimation(left0);
                    }
                }
            });
            // Success is reported before the posted swap runs.
            plugin.success(context, null);
        }
        return true;
    }

    @Override
    public Boolean CD58UtilsPlugin_utilCall(CD58BasePlugin plugin, JSONArray args, CallbackContext context) {
        // Not handled here. The plugin gets false back.
        return false;
    }

    @Override
    public Boolean CD58UtilsPlugin_setRightButtons(final CD58BasePlugin plugin, final JSONArray args, final CallbackContext context) {

        // The argument check runs inside the posted task, and no success callback is sent on any
        // path.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (args.length() < 1) {
                    plugin.errorParams(context);
                } else {
                    Object obj = args.opt(0);
                    // A null or JSON null argument removes the plugin buttons and hides the
                    // layout's right-side views. An argument that is neither null nor a JSON
                    // object changes nothing.
                    if (obj == null || obj == JSONObject.NULL) {
                        resetRightButtons_op();
                        resetOldRightButton();
                    } else if (obj instanceof JSONObject) {
                        JSONObject jObj = (JSONObject) obj;
                        JSONArray rightbuttons = null;
                        try {
                            // "rightbuttons" must be a JSONArray. A missing key throws and leaves
                            // it null, and a value of another type also gives null, so the current
                            // buttons stay.
                            Object rightbuttonsValue = jObj.get("rightbuttons");
                            rightbuttons = rightbuttonsValue instanceof JSONArray ? (JSONArray) rightbuttonsValue : null;

                            if (rightbuttons == null || rightbuttons == JSONObject.NULL) {
                                rightbuttons = null;
                            } else {
                                if (!(rightbuttons instanceof JSONArray)) {
                                    rightbuttons = null;
                                }
                            }
                        } catch (JSONException e) {

                        }

                        // Old buttons are removed only when a valid array arrives. At most its
                        // first two entries become buttons.
                        if (rightbuttons != null) {
                            resetRightButtons_op();
                            resetOldRightButton();
                            for (int i = 0; i < rightbuttons.length() && i < 2; i++) {
                                String CD58UtilsPlugin_RightButtonTitle = "未知";
                                String CD58UtilsPlugin_RightButtonColor = "#ff0000";
                                JSONObject CD58UtilsPlugin_RightButtonDic = null;
                                Boolean CD58UtilsPlugin_RightButtonNoClick = false;
                                try {
                                    // An entry that is not an object counts as an empty one. Then
                                    // getString("title") throws, the title stays "未知" and the
                                    // colour stays red. If only "color" is missing, the decoded
                                    // title is kept and the colour stays red.
                                    CD58UtilsPlugin_RightButtonDic = rightbuttons.optJSONObject(i);
                                    if (CD58UtilsPlugin_RightButtonDic == null) {
                                        CD58UtilsPlugin_RightButtonDic = new JSONObject();
                                    }

                                    CD58UtilsPlugin_RightButtonTitle = CD58UtilsPlugin_RightButtonDic.getString("title");
                                    if (!StringUtils.isEmpty(CD58UtilsPlugin_RightButtonTitle)) {
                                        // The one-argument URLDecoder.decode uses the platform's
                                        // default charset.
                                        CD58UtilsPlugin_RightButtonTitle = URLDecoder.decode(CD58UtilsPlugin_RightButtonTitle);
                                    }
                                    CD58UtilsPlugin_RightButtonColor = CD58UtilsPlugin_RightButtonDic.getString("color");
                                    if (StringUtils.isEmpty(CD58UtilsPlugin_RightButtonColor)) {
                                        CD58UtilsPlugin_RightButtonColor = "#ff0000";
                                    }
                                } catch (JSONException e1) {

                                }

                                View rightbutton = null;
                                LayoutParams params;
                                // The first button sits 10 dp from the right edge. The second adds
                                // the first button's measured width and 8 dp more. For example, at
                                // density 2 with a 96 px first button, the second's right margin
                                // is 20 + 96 + 16 = 132 px.
                                if (i == 0) {
                                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    params.setMargins(0, 0, dip2px(mContext, 10), 0);
                                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                                } else {
                                    // 第二个按钮排在第一个按钮的左侧
                                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    // Relies on rightbutton_end_btn having been set and measured
                                    // in the previous iteration.
                                    params.setMargins(0, 0, dip2px(mContext, 10) + rightbutton_end_btn.getMeasuredWidth() + dip2px(mContext, 8), 0);
                                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                                }

                                // These titles pick image buttons instead of text. shareimage,
                                // toolsimage and noticeimage switch to other drawables when
                                // style_2 is "1"; manicure_search has one drawable.
                                if (CD58UtilsPlugin_RightButtonTitle.equals("shareimage")) {
                                    ImageButton ibtn = new ImageButton(mContext);
                                    rightbutton = ibtn;
                                    rightbutton.setLayoutParams(params);
                                    if ("1".equals(style_2)) {// 白色返回键,白色关闭键
                                        ibtn.setImageResource(R.drawable.webshell_activity_share);
                                    } else {
                                        ibtn.setImageResource(R.drawable.webshell_bg_img_share);
                                    }
                                    ibtn.setBackgroundColor(Color.TRANSPARENT);
                                } else if (CD58UtilsPlugin_RightButtonTitle.equals("manicure_search")) {
                                    ImageButton ibtn = new ImageButton(mContext);
                                    rightbutton = ibtn;
                                    rightbutton.setLayoutParams(params);
                                    ibtn.setImageResource(R.drawable.webshell_manicure_search);
                                    ibtn.setBackgroundColor(Color.TRANSPARENT);
                                } else if (CD58UtilsPlugin_RightButtonTitle.equals("toolsimage")) {
                                    ImageButton ibtn = new ImageButton(mContext);
                                    rightbutton = ibtn;
                                    rightbutton.setLayoutParams(params);
                                    if ("1".equals(style_2)) {// 白色返回键,白色关闭键
                                        ibtn.setImageResource(R.drawable.webshell_msg_dot_white_bg);
                                    } else {
                                        ibtn.setImageResource(R.drawable.webshell_msg_dot_bg);
                                    }
                                    ibtn.setBackgroundColor(Color.TRANSPARENT);
                                } else if (CD58UtilsPlugin_RightButtonTitle.equals("noticeimage")) {
                                    ImageButton ibtn = new ImageButton(mContext);
                                    rightbutton = ibtn;
                                    rightbutton.setLayoutParams(params);
                                    if ("1".equals(style_2)) {// 白色返回键,白色关闭键
                                        ibtn.setImageResource(R.drawable.webshell_message_white_bg);
                                    } else {
                                        ibtn.setImageResource(R.drawable.webshell_message_bg);
                                    }
                                    ibtn.setBackgroundColor(Color.TRANSPARENT);
                                } else {
                                    // Any other title becomes a text button. A colour
                                    // Color.parseColor cannot read falls back to red.
                                    Button btn = new Button(mContext);
                                    rightbutton = btn;
                                    rightbutton.setLayoutParams(params);
                                    btn.setText(CD58UtilsPlugin_RightButtonTitle);
                                    btn.setBackgroundColor(Color.TRANSPARENT);
                                    btn.setTextAppearance(mContext, R.style.webTextButtonStyle);
                                    try {
                                        btn.setTextColor(Color.parseColor(CD58UtilsPlugin_RightButtonColor));
                                    } catch (IllegalArgumentException e) {
                                        btn.setTextColor(Color.parseColor("#ff0000"));
                                    }
                                    btn.setBackgroundColor(Color.TRANSPARENT);
                                }
                                ((ViewGroup) view.findViewById(R.id.rlLeft)).addView(rightbutton);

                                // The button is measured at once so the second button's margin can
                                // use its width before any layout pass.
                                rightbutton.measure(100, 100);

                                // 根据按钮信息找到后台交互数据信息
                                if (i == 0) {
                                    // The listener reads rightbutton_end_dic when clicked rather
                                    // than capturing it, so it always sends the dictionary
                                    // currently stored for the first button.
                                    rightbutton_end_btn = rightbutton;
                                    rightbutton_end_dic = CD58UtilsPlugin_RightButtonDic;
                                    if (!CD58UtilsPlugin_RightButtonNoClick) {
                                        rightbutton_end_btn.setOnClickListener(new OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View arg0) {
                                                VdsAgent.onClick(this, arg0);

                                                // 后台交互类
                                                webView.sendRightBtnMessage(rightbutton_end_dic);
                                            }
                                        });
                                    }
                                } else if (i == 1) {
                                    // The second button gets the same wiring, with its own
                                    // dictionary field.
                                    rightbutton_second_end_btn = rightbutton;
                                    rightbutton_second_end_dic = CD58UtilsPlugin_RightButtonDic;
                                    if (!CD58UtilsPlugin_RightButtonNoClick) {
                                        rightbutton_second_end_btn.setOnClickListener(new OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View arg0) {
                                                VdsAgent.onClick(this, arg0);

                                                // 后台交互类
                                                webView.sendRightBtnMessage(rightbutton_second_end_dic);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        return true;
    }

    @Override
    public Boolean CD58UtilsPlugin_setTitle(final CD58BasePlugin plugin, final JSONArray args, final CallbackContext context) {
        // Needs one argument. The title is URL-decoded, and an empty string passes through and
        // clears the title text.
        if (args.length() < 1) {
            plugin.errorParams(context);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String CD58UtilsPlugin_titleStr = args.optString(0);
                    if (!StringUtils.isEmpty(CD58UtilsPlugin_titleStr)) {
                        CD58UtilsPlugin_titleStr = URLDecoder.decode(CD58UtilsPlugin_titleStr);
                    }
                    mTitleTextView.setText(CD58UtilsPlugin_titleStr);
                }
            });
            plugin.success(context, null);
        }
        return true;
    }

    @Override
    public Boolean CD58UtilsPlugin_setBackButtonIntercept(CD58BasePlugin plugin, JSONArray args, CallbackContext context) {
        // Stays on until the next page start, where resetCordovaOption turns it off again. While
        // it is on, back presses are sent to the page.
        backButtonInterrupt = true;
        plugin.success(context, null);
        return true;
    }

    /**
     * The removal is posted, so it happens later on the web view's thread, after any work already
     * queued.
     */
    protected void resetSecondLeftButton() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (secondleftButton != null) {
                    ((ViewGroup) view.findViewById(R.id.rlLeft)).removeView(secondleftButton);
                    secondleftButton = null;
                }
            }
        });
    }

    /**
     * Runs synchronously and touches views, so it is called from posted tasks. Clearing both
     * dictionaries also makes any listener still attached send null.
     */
    protected void resetRightButtons_op() {
        if (rightbutton_end_btn != null) {
            ((ViewGroup) view.findViewById(R.id.rlLeft)).removeView(rightbutton_end_btn);
            rightbutton_end_btn = null;
        }
        if (rightbutton_second_end_btn != null) {
            ((ViewGroup) view.findViewById(R.id.rlLeft)).removeView(rightbutton_second_end_btn);
            rightbutton_second_end_btn = null;
        }
        rightbutton_end_dic = null;
        rightbutton_second_end_dic = null;
    }

    protected void resetRightButtons() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                resetRightButtons_op();
            }
        });
    }

    /**
     * Replaces any existing second-left button with a new text button but does not add it to a
     * layout; the caller does that. An unreadable colour falls back to red. A click sends a
     * second-left message to the page.
     */
    public void createSecondLeftBtn(String title, String color, LayoutParams params) {
        if (secondleftButton != null) {
            ((ViewGroup) view.findViewById(R.id.rlLeft)).removeView(secondleftButton);
            secondleftButton = null;
        }
        if (secondleftButton == null) {
            Button btn = new Button(mContext);
            btn.setText(title);
            btn.setLayoutParams(params);

            btn.setTextAppearance(mContext, R.style.webTextButtonStyle);
            try {
                btn.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                btn.setTextColor(Color.parseColor("#ff0000"));
            }
            btn.setBackgroundColor(Color.TRANSPARENT);

            btn.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // 后台交互类
                    webView.sendSecondLeftBtnMessage();
                }
            });
            secondleftButton = btn;
        }
    }

    /**
     * Places the button right of layout_back and centred vertically in rlLeft. It is shown only
     * when a back click has set isShowCloseBtn, and stays hidden otherwise.
     */
    public void doCreateSecontleftBtn(String title, String color) {
        if (secondleftButton != null) {
            ((ViewGroup) view.findViewById(R.id.rlLeft)).removeView(secondleftButton);
            secondleftButton = null;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.layout_back);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.createSecondLeftBtn(title, color, params);

        if (secondleftButton != null) {
            ((ViewGroup) view.findViewById(R.id.rlLeft)).addView(secondleftButton);
        }

        if (isShowCloseBtn) {
            secondleftButton.setVisibility(View.VISIBLE);
        } else {
            secondleftButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null argument removes the button. An object argument gets default title "关闭" and red
     * colour, which stay in place if "title" is missing, because getString throws before the
     * colour is read. The method returns false and sends no success callback.
     */
    public Boolean CD58UtilsPlugin_setSecondLeftButton(final CD58BasePlugin plugin, final JSONArray args, final CallbackContext context) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (args.length() < 1) {
                    plugin.errorParams(context);
                } else {
                    Object obj = args.opt(0);
                    if (obj == null || obj == JSONObject.NULL) {
                        resetSecondLeftButton();
                    } else if (obj instanceof JSONObject) {
                        JSONObject jObj = (JSONObject) obj;
                        String title = "关闭";
                        String color = "#ff0000";
                        try {
                            title = jObj.getString("title");
                            if (!StringUtils.isEmpty(title)) {
                                title = URLDecoder.decode(title);
                            }
                            color = jObj.getString("color");
                            if (StringUtils.isEmpty(color)) {
                                color = "#ff0000";
                            }
                        } catch (JSONException e) {

                        }
                        doCreateSecontleftBtn(title, color);
                    }
                }
            }
        });

        return false;
    }

    @Override
    public Boolean CD58LogPlugin_logEvent(CD58BasePlugin plugin, JSONArray args, CallbackContext context) {
        // Not handled here. The plugin gets false back.
        return false;
    }

    /**
     * Prefixes cache keys so plugin data has its own namespace in preferences. For example, "user"
     * becomes "CD58CachePlugin_user".
     */
    String pluginBeginKey(String key) {
        return "CD58CachePlugin_" + key;
    }

    @Override
    public Boolean CD58CachePlugin_saveData(CD58BasePlugin plugin, JSONArray args, CallbackContext context) {
        // A missing or empty key reports a parameter error and stores nothing.
        if (args.length() < 1) {
            plugin.errorParams(context);
            return true;
        }
        String key = null;
        key = args.optString(0);
        if (StringUtils.isEmpty(key)) {
            plugin.errorParams(context);
            return true;
        }
        String cacheKey = pluginBeginKey(key);

        Object obj = args.opt(1);
        // A null or missing value stores an empty string, a string is stored as it is, and a JSON
        // object is stored as its text. Any other type, such as a number or array, stores nothing
        // but still reports success.
        if (obj == null || obj == JSONObject.NULL) {
            PrefsUtil.putString(mContext, cacheKey, "");
        } else {
            if (obj instanceof String) {
                String objStr = (String) obj;
                PrefsUtil.putString(mContext, cacheKey, objStr);
            } else if (obj instanceof JSONObject) {
                JSONObject objStr = (JSONObject) obj;
                PrefsUtil.putString(mContext, cacheKey, objStr.toString());
            }
        }
        plugin.success(context, null);
        return true;
    }

    @Override
    public Boolean CD58CachePlugin_getData(CD58BasePlugin plugin, JSONArray args, CallbackContext context) {
        if (args.length() < 1) {
            plugin.errorParams(context);
        } else {
            String key = null;
            key = args.optString(0);
            if (StringUtils.isEmpty(key)) {
                plugin.errorParams(context);
            } else {
                String cacheKey = pluginBeginKey(key);
                // Nothing stored, or an empty string, reports no data. Text that parses as a JSON
                // object is returned as an object, and anything else as a string. For example, a
                // stored {"a":1} comes back as an object and a stored "abc" as a string.
                String cacheDataStr = PrefsUtil.getString2(mContext, cacheKey);
                if (StringUtils.isEmpty(cacheDataStr)) {
                    plugin.errorNoData(context);
                } else if (cacheDataStr.length() == 0) {
                    plugin.errorNoData(context);
                } else {
                    JSONObject cacheDataDic = null;
                    try {
                        cacheDataDic = new JSONObject(cacheDataStr);
                    } catch (JSONException e) {
                    }
                    if (cacheDataDic == null) {
                        context.sendPluginResult(new PluginResult(Status.OK, cacheDataStr));
                    } else {
                        context.sendPluginResult(new PluginResult(Status.OK, cacheDataDic));
                    }
                }
            }
        }
        return true;
    }

    @Override
    public Boolean CD58LoaderPlugin_fetchData(CD58BasePlugin plugin, JSONArray args, CallbackContext context) {
        // Not handled here. The plugin gets false back.
        return false;
    }
}
