/*
 * Hosts one Weex page in a full-screen activity and ties its Weex instance to the activity
 * lifecycle. onCreate can make the status bar translucent, stores the display metrics in a static
 * field and creates the WXSDKInstance. initData then reads the intent extras and picks how to load
 * the page: render a remote URL, render a locally updated bundle file with the URL as fallback, or
 * hand the URL to SYRouter. In debug mode, a shake destroys and rebuilds the instance and reloads
 * the page. Rendered views and error views replace the container's contents, and subclasses supply
 * the error view by overriding setErrorLayoutView.
 */
package com.eldabex.weex.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.eldabex.weex.sdk.debug.ShakeDetector;
import com.eldabex.weex.sdk.debug.SyWxDebugSetting;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.eldabex.lib.router.SYRouter;

public class SyWxBaseActivity extends FragmentActivity implements IWXRenderListener {

    /**
     * Replaced on each shake reload and released in onDestroy; lifecycle calls reach it only while
     * it is non-null.
     */
    private WXSDKInstance mWXSDKInstance;
    private FrameLayout mContainer;
    /**
     * Stays null unless debug mode was on when initView ran, so shake reloading works only in
     * debug.
     */
    private ShakeDetector mShakeDetector = null;
    private Context mContext;
    private View mStatusBarView;
    /**
     * Static and rewritten in every onCreate; getNavigationBarHeight divides by its density, so it
     * must be filled before that call.
     */
    public static DisplayMetrics metric;

    /**
     * Intent extra keys; initData reads the first four and onCreate the last one.
     */
    public static final String WEEX_URL = "url";
    public static final String WEEX_URL_TYPE = "type";
    public static final String WEEX_FILE_KEY = "key";
    public static final String WEEX_URL_HOST = "host";
    public static final String ISNAVIGATIONBAR = "isNavigationBar";
    public static final String OPEN_NAVIGATION_BAR_TRANSLUCENT = "openNavigationBarTranslucent";

    // AspectJ 织入的 onCreate 连接点
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SyWxBaseActivity.java", SyWxBaseActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.eldabex.weex.sdk.SyWxBaseActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 55);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the join point for this onCreate call and hands it to ClickAspect before any
        // setup.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ClickAspect.aspectOf().onActivityMethodExcute(joinPoint);

        //初始化navigation
        if (getIntent().getBooleanExtra(OPEN_NAVIGATION_BAR_TRANSLUCENT, false)) {
            // The translucent flag is added before super.onCreate, so it is already in place when
            // initView sets the content view.
            setTranslucent();
        }
        super.onCreate(savedInstanceState);
        metric = new DisplayMetrics();
        mContext = this;
        // Filled before initView and initData, because initData calls getNavigationBarHeight,
        // which reads metric.density.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        initView();
        initData();
    }


    protected void initView() {
        setContentView(R.layout.activity_weex);
        mContainer = (FrameLayout) findViewById(R.id.container);
        // The render listener routes onViewCreated and onException on this instance back to this
        // activity.
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        //是否debug模式
        if (SyWxDebugSetting.getInstance().isDebug()) {
            initShakeDetector();
        }
    }

    private void initShakeDetector() {
        mShakeDetector = new ShakeDetector(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                refreshCurrentView();
            }
        });
    }

    private void initData() {
        // Missing extras become empty strings, so url, filePath and host are never null below.
        String url = TextUtils.isEmpty(getIntent().getStringExtra(WEEX_URL)) ? "" : getIntent().getStringExtra(WEEX_URL);
        // type selects the loading path in the switch: 1 is a remote URL, 2 is a local bundle with
        // URL fallback, 3 and 4 go to the router, and any other value does nothing.
        int type = getIntent().getIntExtra(WEEX_URL_TYPE, 0);
        String filePath = TextUtils.isEmpty(getIntent().getStringExtra(WEEX_FILE_KEY)) ? "" : getIntent().getStringExtra(WEEX_FILE_KEY);
        String host = TextUtils.isEmpty(getIntent().getStringExtra(WEEX_URL_HOST)) ? "" : getIntent().getStringExtra(WEEX_URL_HOST);

        //是否设置状态栏
        if (getIntent().getBooleanExtra(ISNAVIGATIONBAR, false) && mStatusBarView == null)
            setStatusBarView();
        // With an empty url nothing is rendered; only the status bar view may have been added.
        if (!TextUtils.isEmpty(url)) {

            String debugUrl=SyWxDebugSetting.getInstance().getDebugWeexUrl();
            // The debug override applies only to types 1 and 2 and to URLs outside the two static
            // hosts. Example: a debugUrl D, key home and type 2 give url D + home.weex.js and type
            // 1, while a debugUrl starting with localhost keeps the url and forces type 2.
            if(SyWxDebugSetting.getInstance().isDebug() && !TextUtils.isEmpty(debugUrl)&&type<=2 && !url.contains("static.app.example")&&!url.contains("static.test.example")){
                if(debugUrl.startsWith("localhost")){
                    type=2;
                }else {
                    url=debugUrl+filePath+".weex.js";
                    type=1;
                }
            }

            // Weex options: bundleUrl, the navigation bar height in density-independent units, and
            // jshost.
            Map<String, Object> mapStr = new HashMap<>(2);
            mapStr.put("bundleUrl", url);
            mapStr.put("androidNavigateHeight", getNavigationBarHeight(this));
            mapStr.put("jshost", host);

            switch (type) {
                case 1:
                    //通过url进行获取
                    mWXSDKInstance.renderByUrl("SyWeex", url, mapStr, null, WXRenderStrategy.APPEND_ONCE);
                    break;
                case 2:
                    //先判断本地文件夹是否更新，取得最新的文件运行
                    if (!TextUtils.isEmpty(filePath)) {
                        String localFileName = null;
                        try {
                            // A null or empty result means no updated file exists on external
                            // storage for this key, so control falls through to the URL render
                            // below.
                            localFileName = SyWeexSDKEngine.getZipRouterPathSdCardFile(filePath);

                            if (!TextUtils.isEmpty(localFileName)) {
                                mapStr.put("bundleUrl", localFileName);
                                // Local renders report jshost as localhost instead of the host
                                // extra.
                                mapStr.put("jshost", "localhost");
                                mWXSDKInstance.render(
                                        "SyWeex",
                                        WXFileUtils.loadFileOrAsset(localFileName, this),
                                        mapStr,
                                        null,
                                        WXRenderStrategy.APPEND_ONCE);
                                // Returning skips the URL render below, which serves only as the
                                // fallback.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //如果本地文件夹没有的话,直接通过url去做
                    mWXSDKInstance.renderByUrl(
                            "SyWeex",
                            url,
                            mapStr,
                            null,
                            WXRenderStrategy.APPEND_ONCE);
                    break;
                case 3:
                case 4:
                    try {
                        // Types 3 and 4 render nothing here; the url is handed to SYRouter, and
                        // any failure is only logged.
                        SYRouter.getInstance().autoLink(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("SyWeex", "Check SYRouter Exception");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The old instance is unregistered and destroyed before the new one is made, so callbacks from
     * the discarded page can't replace the container after the reload.
     */
    private void refreshCurrentView() {
        if (mWXSDKInstance != null) {
            //取消监听
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
        // initData runs again afterwards; the mStatusBarView check keeps it from adding a second
        // status bar view.
        mWXSDKInstance = new WXSDKInstance(mContext);
        mWXSDKInstance.registerRenderListener(this);
        //重新加载
        initData();
    }

    /**
     * 设置状态栏透明
     */
    private void setTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置status的颜色
     */
    private void setStatusBarView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The colored view is laid over the translucent status bar in the decor view, and the
            // content root fits system windows so it is padded below it.
            mStatusBarView = createStatusView(SyWeexSDKEngine.barColor);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(mStatusBarView);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            // Relies on setContentView having run so the content frame has a first child; initView
            // always runs before initData.
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            rootView.setFitsSystemWindows(true);
        }
    }

    /**
     * 创建statusView
     */
    private View createStatusView(int color) {
        // 获得状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        // Uses the platform's own status bar dimension in pixels, so the view matches the real bar
        // height on each device.
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        // 绘制一个和状态栏一样高的矩形
        View statusView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        statusView.setLayoutParams(params);
        // 设置状态栏颜色
        statusView.setBackgroundColor(color);
        return statusView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
            //发送当前状态
            Map<String, Object> map = new HashMap<>();
            map.put("page", "driverList");
            // Weex pages receive viewWillAppear on resume and viewWillDisappear on pause, each
            // with page set to driverList.
            mWXSDKInstance.fireGlobalEventCallback("viewWillAppear", map);
        }
        // The shake sensor listener runs only between resume and pause.
        if (mShakeDetector != null)
            mShakeDetector.start((SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null)
            mWXSDKInstance.onActivityStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
            //发送当前状态
            Map<String, Object> map = new HashMap<>();
            map.put("page", "driverList");
            mWXSDKInstance.fireGlobalEventCallback("viewWillDisappear", map);
        }
        if (mShakeDetector != null)
            mShakeDetector.stop();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Each new root view replaces whatever the container held, including an earlier error
        // view.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // A null view from setErrorLayoutView, the default, leaves the current content in place.
        View errContainer = setErrorLayoutView(instance, errCode, msg);
        if (errContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(errContainer);
        }
    }

    /**
     * 判断手机是否含有 navigationBar
     */
    @TargetApi(14)
    public static boolean hasNavBar(Context context) {
        //判断是否存在NavigationBar
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // A zero id means the platform has no config_showNavigationBar resource, so the answer
        // falls back to whether there is no permanent menu key.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean showNavigationBar = rs.getBoolean(id);
            //系统属性 qemu.hw.mainkeys 可覆盖系统配置
            String navBarOverride = getNavBarOverride();
            // An override of "1" forces false and "0" forces true; any other value, including
            // null, keeps the resource value.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            } else {
                hasNavigationBar = showNavigationBar;
            }
        } else {
            ViewConfiguration vc = ViewConfiguration.get(context);
            hasNavigationBar = !vc.hasPermanentMenuKey();
        }
        return hasNavigationBar;
    }

    /**
     * 读取系统属性 qemu.hw.mainkeys，读取失败时返回null
     */
    private static String getNavBarOverride() {
        String navBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is not public API, so it is reached by reflection; any failure
                // leaves the override null.
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                // 读取失败时使用系统配置
            }
        }
        return navBarOverride;
    }

    /**
     * 获取navi的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        if (hasNavBar(context)) {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                // Pixels divided by density give dp, truncated by the cast; for example, 144 px at
                // density 3.0 gives 48.
                navigationBarHeight = (int) (rs.getDimensionPixelSize(id) / metric.density);
            }
        }
        return navigationBarHeight;
    }

    /**
     * 加载失败时显示的布局，子类可重写返回自定义布局，默认返回null
     */
    public View setErrorLayoutView(WXSDKInstance instance, String errCode, String msg) {
        // Subclasses override this to show an error view in the container; returning null keeps
        // whatever is shown.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before destroy, so no render callback reaches the finished
        // activity.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

}
