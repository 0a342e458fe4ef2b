/*
 * A Cordova-backed WebView with a thin progress bar over its top edge, preset web settings, cookie
 * writing before page loads and helpers that fire document events into the page. The constructors
 * run initView, which adds the bar, then initImpl, which wires the Cordova interface, engine and
 * plugin manager from the cordovaconfig XML, then initControl for WebSettings. Loading progress is
 * driven by startLoading and setProgressbarSize through a shared Timer, and UIHandler hides the
 * bar at the end. destroy works in two calls: the first releases the Cordova objects and
 * references, the second destroys the WebView itself.
 */
package com.veldetra.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldetra.plugins.CD58BasePlugin;
import com.veldetra.plugins.CD58BasePluginInterface;
import com.ralsario.djwebshellcomponent.R;
import com.growingio.android.sdk.agent.VdsAgent;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

public class CDWebView extends SystemWebView {
    public SystemWebViewEngine engine;
    public ProgressBar progressbar;

    private static final String LOG_TAG = "CDWebView";
    private ConfigXmlParser parser = new ConfigXmlParser();
    private Context mContext;

    private UIHandler uiHandler;
    private CordovaWebViewImpl impl;
    protected CordovaInterfaceImpl cordovaInterface;
    /**
     * Stays false until the first destroy call, which switches later calls over to the WebView
     * teardown.
     */
    private Boolean indestroy;

    /**
     * Shared by startLoading, setProgressbarSize, UIHandler and destroy; each cancels the current
     * timer before replacing or clearing it, so at most one tick task drives the bar.
     */
    Timer timer;
    /**
     * A weak reference does not keep the plugin interface alive; onMessage hands this reference
     * out and destroy drops it.
     */
    private WeakReference<CD58BasePluginInterface> basepluginsInterface;

    public CDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CDWebView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void setBasepluginsInterface(CD58BasePluginInterface bPluginsInterface){
        this.basepluginsInterface = new WeakReference<CD58BasePluginInterface>(bPluginsInterface);
    }

    /**
     * 单位dip转换为px
     *
     * @param context 上下文
     * @param dip     dip值
     * @return px值
     */
    public static int fromDipToPx(Context context, int dip) {
        // Scales by densityDpi over the 160 dpi baseline with integer division, which truncates: 2
        // dip at 480 dpi gives 960/160 = 6 px, and at 213 dpi gives 426/160 = 2 px.
        return context.getResources().getDisplayMetrics().densityDpi * dip
                / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * 初始化view;
     */
    private void initView() {
        // Reset here so that the first destroy call does the cleanup step.
        indestroy=false;
        // Built on the constructing thread, so the Handler binds to that thread's Looper and
        // handleMessage runs there even when a Timer thread sends the message.
        uiHandler = new UIHandler();
        progressbar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 2 dip tall, placed at x 0 and y 0 in absolute layout coordinates;
        // onScrollChanged moves it later.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                fromDipToPx(mContext, 2), 0, 0));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.webshell_cordovawebloading);
        progressbar.setProgressDrawable(drawable);
        this.addView(progressbar);
        initImpl();

        initControl();
    }

    /******* 初始化CordovaWebView **************************************************************/
    @SuppressWarnings("deprecation")
    void initImpl() {
        // The context must be an Activity; this cast and the one below throw ClassCastException
        // otherwise.
        cordovaInterface = new CordovaInterfaceImpl((Activity) mContext) {
            @Override
            public Object onMessage(String id, Object data) {
                Log.d(LOG_TAG, "dbg on webshell_message===>>>" + id);
                WeakReference<CD58BasePluginInterface> interfaces = null;
                if (id.startsWith("demoapp://")) {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(), id,
                            Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                } else if(id.startsWith("findpluginsInterface")){
                    interfaces = basepluginsInterface;
                }
                return interfaces;
            }
        };

        String defaultUserAgent = getSettings().getUserAgentString();
        // Appends the demoapp and cdvsupport tokens to the stock user agent string before the
        // engine is created.
        defaultUserAgent = defaultUserAgent + " demoapp cdvsupport ";
        getSettings().setUserAgentString(defaultUserAgent);

        engine = new SystemWebViewEngine(this);
        Log.d(LOG_TAG, "dbg step A");

        /*
         * CordovaWebViewImpl 用来初始化插件(PLUGINS)
         */
        impl = new CordovaWebViewImpl(engine);
        Activity activity = (Activity) mContext;

        // The plugin entries and preferences parsed here go to impl.init, and onCordovaInit then
        // gets the plugin manager that init set up.
        parser.parse(activity.getResources().getXml(R.xml.cordovaconfig));

        impl.init(cordovaInterface, parser.getPluginEntries(),
                parser.getPreferences());

        cordovaInterface.onCordovaInit(impl.getPluginManager());
    }

    /******* 初始化CordovaWebView ENDS *********************************************************/

    // / 初始化WebSetting ///////
    @SuppressLint("AddJavascriptInterface")
    private void initControl() {
        WebSettings webSettings = this.getSettings();  //获得当前webView 的配置对象；
        webSettings.setJavaScriptEnabled(true); // 设置javascript 可用
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  // 设置webview的渲染优先级
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   // 允许 js 自动打开窗口
        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBlockNetworkImage(false); // 不阻止加载网络图片

        // 页面本地数据缓存打开
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // One app-private database directory serves as both the geolocation database path and the
        // web database path.
        String dir = this.mContext.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();

        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        //设置数据库路径
        webSettings.setDatabasePath(dir);
        webSettings.setAllowFileAccess(true);

        //WebView settings
        webSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes, an 8 MiB app cache limit.
        webSettings.setAppCacheMaxSize(8*1024*1024);
        //LOAD CACHE
        String appCacheDir = this.mContext.getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        // LOAD_NO_CACHE makes normal loads fetch from the network rather than the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    // //// 初始化WebSetting ////////

    /**
     * 设置进度条长度
     */
    public void setProgressbarSize() {
        // Stops the startLoading timer, which would otherwise keep holding the bar at 80.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // From 80 or below, the bar climbs one step every 10 ms up to 100, so from 80 that takes
        // about 200 ms. At 100 the task keeps sending message 0 until UIHandler cancels it and
        // hides the bar.
        if (progressbar.getProgress() == 80) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (progressbar.getProgress() < 100) {
                        progressbar.setProgress(progressbar.getProgress() + 1);
                    } else {
                        uiHandler.sendEmptyMessage(0);
                    }
                }
            }, 0, 10);

        } else if (progressbar.getProgress() < 80) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (progressbar.getProgress() < 100) {
                        progressbar.setProgress(progressbar.getProgress() + 1);
                    } else {
                        uiHandler.sendEmptyMessage(0);
                    }
                }
            }, 0, 10);
        }
    }

    /**
     * 开始加载
     */
    public void startLoading() {
        // Progress starts at 1 and climbs 1 every 10 ms, then holds at 80, about 0.8 s in. The
        // timer keeps running until setProgressbarSize, the handler or destroy cancels it.
        if (timer != null) {
            // Cancelling first keeps a single tick task on the bar when loads start back to back.
            timer.cancel();
            timer = null;
        }
        progressbar.setVisibility(View.VISIBLE);
        progressbar.setProgress(1);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (progressbar.getProgress() < 80) {
                    progressbar.setProgress(progressbar.getProgress() + 1);
                }
            }
        }, 0, 10);
    }

    /*
     * 更改进度条位置
     *
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast holds because initView gave the bar AbsoluteLayout params. Moving the bar to
        // the scroll offset keeps it at the top of the visible area: after scrolling down 300 px,
        // lp.y is 300.
        AbsoluteLayout.LayoutParams lp = (LayoutParams) progressbar
                .getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 显示进度条
     */
    public void showProgress(boolean isShow) {
        progressbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void recycle() {
        Log.d(LOG_TAG, "dbg on recycle");
    }

    @Override
    public void destroy() {
        // On the first call, the timer, context, plugin reference and clients are dropped, and
        // impl.handleDestroy runs before impl is set to null. Engine, impl and cordovaInterface
        // all end null, and only the second call reaches WebView.destroy.
        if(!indestroy) {
            // 首次调用只做清理，再次调用时才销毁 WebView
            indestroy=true;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mContext = null;
            basepluginsInterface = null;
            impl.handleDestroy();
            setWebViewClient(null);
            if(!(this instanceof WebView)){
                setWebChromeClient(null);
            }else {
                VdsAgent.setWebChromeClient((WebView) this, null);
            }
            engine = null;
            impl = null;
            cordovaInterface = null;
        }else{
            super.destroy();
        }
    }

    @Override
    public String  getUrl(){
        return super.getUrl();
    }

    /**
     * 向js 提供一个实时右键事件反馈
     */
    public void sendRightBtnMessage(final JSONObject dic) {
        // Posted to the view's message queue, so loadUrl runs on the UI thread whichever thread
        // calls this.
        post(new Runnable() {
            @Override
            public void run() {
                // A null dic fires the event with no data. Otherwise the JSON text is inlined, so
                // {"side":1} gives fireDocumentEvent('onrightbuttonclick',{"side":1},true).
                if (dic == null) {
                    if(!(CDWebView.this instanceof WebView)) {
                        CDWebView.this
                                .loadUrl("javascript:cordova.fireDocumentEvent('onrightbuttonclick');");
                    }else {
                        VdsAgent.loadUrl(CDWebView.this, "javascript:cordova.fireDocumentEvent('onrightbuttonclick');");
                    }
                } else {
                    String paramsStr = "javascript:cordova.fireDocumentEvent('onrightbuttonclick',"
                            + dic.toString() + ",true);";
                    if(!(CDWebView.this instanceof WebView)) {
                        CDWebView.this.loadUrl(paramsStr);
                    }else {
                        VdsAgent.loadUrl(CDWebView.this,paramsStr);
                    }
                }
            }
        });
    }

    public void sendSecondLeftBtnMessage() {
        post(new Runnable() {
            @Override
            public void run() {
                if(!(CDWebView.this instanceof WebView)) {
                    CDWebView.this.loadUrl("javascript:cordova.fireDocumentEvent('onsecondleftbuttonclick');");
                }else {
                    VdsAgent.loadUrl(CDWebView.this,"javascript:cordova.fireDocumentEvent('onsecondleftbuttonclick');");
                }
            }
        });
    }

    /**
     * 返回事件
     */
    public void sendGoBackBtnMessage() {
        post(new Runnable() {
            @Override
            public void run() {
                if(!(CDWebView.this instanceof WebView)) {
                    CDWebView.this.loadUrl("javascript:cordova.fireDocumentEvent('onbackbuttonclick');");
                }else {
                    VdsAgent.loadUrl(CDWebView.this,"javascript:cordova.fireDocumentEvent('onbackbuttonclick');");
                }
            }
        });
    }

    /**
     * 发送刷新请求
     */
    public void refresh() {
        post(new Runnable() {
            @Override
            public void run() {
                // refreshData is static and so is shared by every CDWebView. It is sent with one
                // refresh and cleared right after, so the next refresh fires without data unless
                // it is set again.
                if (CD58BasePlugin.refreshData != null) {
                    String paramsStr = "javascript:cordova.fireDocumentEvent('refresh',"
                            + CD58BasePlugin.refreshData.toString() + ",true);";
                    if(!(CDWebView.this instanceof WebView)) {
                        CDWebView.this.loadUrl(paramsStr);
                    }else {
                        VdsAgent.loadUrl(CDWebView.this,paramsStr);
                    }

                    CD58BasePlugin.refreshData = null;
                } else {
                    if(!(CDWebView.this instanceof WebView)) {
                        CDWebView.this.loadUrl("javascript:cordova.fireDocumentEvent('refresh');");
                    }else {
                        VdsAgent.loadUrl(CDWebView.this,"javascript:cordova.fireDocumentEvent('refresh');");
                    }
                }
            }
        });
    }



    /**
     * Writes each entry as a cookie for the URL's host with path /, keys as they are and values
     * URL-encoded as UTF-8: key uid with value "a b" becomes uid=a+b;path=/. The
     * cdvsupport=demoapp cookie follows, then a sync. A null map writes nothing at all. A URL that
     * cannot be parsed, or an encoding failure, ends the work silently and keeps any cookies
     * already set.
     */
    public void setup58cookie(String url,Map<String,String> cookiesMap){
        if(cookiesMap!=null) {
            try {
                CookieSyncManager.createInstance(mContext);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                URL tempLoadUrl = new URL(url);
                String host = tempLoadUrl.getHost();
                Iterator iters = cookiesMap.keySet().iterator();
                while (iters.hasNext()) {
                    Object next = iters.next();
                    String value_next = cookiesMap.get(next);
                    String cookieStr = next+"=";
                    cookieStr = cookieStr + URLEncoder.encode(value_next, "UTF-8");
                    cookieManager.setCookie(host, cookieStr + ";path=/");
                }
                String cdvsupport = "cdvsupport=" + "demoapp";
                cookieManager.setCookie(host, cdvsupport + ";path=/");
                CookieSyncManager.getInstance().sync();
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void loadUrl(String url,Map<String, String> headMap){
        Log.d(LOG_TAG, "dbgloadUrl urlhere ==>>> " + url);
        try {
            // Only non-javascript: URLs get the cdvsupport=demoapp cookie for their host. Any
            // cookie failure, such as a URL that java.net.URL cannot parse, is swallowed so that
            // the load below still happens.
            if (!url.startsWith("javascript:")) {
                CookieSyncManager.createInstance(mContext);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String cdvsupport = "cdvsupport=" + "demoapp";
                cookieManager.setCookie(new URL(url).getHost(), cdvsupport
                        + ";path=/");
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
        }
        super.loadUrl(url, headMap);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events return false without reaching the WebView, so the view never handles
        // back navigation itself and the event is reported as unhandled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return false;
        return super.dispatchKeyEvent(event);
    }

    /**************************************
     * 其他辅助类
     *************************************************************/
    /**
     * progressbar 的handler;
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Cancels the timer first so the 10 ms task stops sending; any messages already queued
            // just hide the bar again.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            progressbar.setVisibility(View.GONE);
        }
    }
}
