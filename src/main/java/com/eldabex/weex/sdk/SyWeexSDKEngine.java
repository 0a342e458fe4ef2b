/*
 * Holds process-wide Weex setup in static state: a Retrofit instance built once when the class
 * loads, the application context, the status bar color and an update manager. initializeWeex must
 * run before registerUpdate, getZipRouterPath or getZipRouterPathSdCardFile, because it is the
 * only place that assigns mContext and mUpdateManager. It starts the Weex SDK, installs a nav bar
 * setter and registers the custom title component. getZipRouterPathSdCardFile turns a route key
 * into a file under the app's external files directory and returns the path only when that file
 * exists.
 */
package com.eldabex.weex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eldabex.weex.sdk.component.EldaBexTitleComponent;
import com.eldabex.weex.sdk.debug.SyWxDebugSetting;
import com.eldabex.weex.sdk.extend.setter.SyWxNavBarSetter;
import com.eldabex.weex.sdk.update.SyWxUpdateManager;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class SyWeexSDKEngine {
    private static Retrofit mRetrofit=null;
    private static Context mContext = null;
    private static SyWxUpdateManager mUpdateManager = null;

    static {
        // Built in the static block, so getRetrofit returns this instance even before
        // initializeWeex; it has only a base URL and the RxJava2 call adapter.
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://www.app.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 状态栏的颜色
     */
    public static int barColor = 0;

    /**
     * 初始化
     */
    public static void initializeWeex(Application application, InitConfig config, IActivityNavBarSetter navBarSetter,int... color) throws NullPointerException {
        if (application != null) {
            // Only the first vararg color is used; with no color given the bar color is set to 0.
            barColor = color.length>0?color[0]:0;
            mContext = application.getApplicationContext();
            WXSDKEngine.initialize(application, config);
            // A null setter falls back to SyWxNavBarSetter, so after a successful initialize Weex
            // always has a nav bar setter.
            if (navBarSetter == null)
                WXSDKManager.getInstance().setActivityNavBarSetter(new SyWxNavBarSetter(application));
            else
                WXSDKManager.getInstance().setActivityNavBarSetter(navBarSetter);

            mUpdateManager = SyWxUpdateManager.getInstance(application.getApplicationContext());


            // The title component is registered only after WXSDKEngine.initialize has run.
            registerComponent();
        } else {
            Log.e("SyWeex", "weex initialize failure Application or Retrofit is empty");
        }
    }

    /**
     * 是否开启debug模式
     */
    public static void setDebug(boolean debug){
        SyWxDebugSetting.getInstance().setDebug(debug);
    }

    public static void setDebugUrl(String debugUrl){
        SyWxDebugSetting.getInstance().setDebugWeexUrl(debugUrl);
    }

    /**
     * 注册自定义的module
     */
    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClazz) throws WXException {
        WXSDKEngine.registerModule(moduleName, moduleClazz);
    }

    /**
     * 注册自定义组件
     */
    public static void registerComponent() {
        try {
            WXSDKEngine.registerComponent("sytitle", EldaBexTitleComponent.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册更新
     */
    public static void registerUpdate(Activity activity, String versionUrl, Map<String, String> params,boolean isDebug) throws WXException {
        if (activity == null) {
            Log.e("SyWeex", "initialize registerUpdate failure Activity == null ");
        } else {
            // A null or empty versionUrl falls back to a fixed default URL.
            String newVersionUrl = TextUtils.isEmpty(versionUrl) ? "http://gray.test.example/weex" : versionUrl;
            mUpdateManager.startExecutionUpdate(newVersionUrl, params,isDebug);
        }
    }

    /**
     * 通过路由获取本地文件的path
     */
    public static String getZipRouterPath(String router) throws Exception {
        // Throws a NullPointerException if initializeWeex has not yet assigned mUpdateManager.
        return mUpdateManager.getZipRouterPath(router);
    }

    /**
     * 获取路由对应的SD卡本地文件路径，文件不存在时返回null
     */
    public static String getZipRouterPathSdCardFile(String key) {
        String filePath = null;
        try {
            String fileName = getZipRouterPath(key);
            if (!TextUtils.isEmpty(fileName)) {
                // Files live in a weex folder under the SyWeex external files directory; if
                // getZipRouterPath returned home.js, the path checked would be
                // .../SyWeex/weex/home.js.
                File mSysSDFile = new File(mContext.getExternalFilesDir("/SyWeex"), "weex/");
                File destFile = new File(mSysSDFile, fileName);
                if (destFile.exists()) {
                    filePath = destFile.getPath();
                }
            }
        } catch (Exception e) {
            // Any failure, including a null mContext before initialization, is swallowed here and
            // reported to the caller as a null path.
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * 获取内部retrofit
     */
    public static Retrofit getRetrofit() {
        return mRetrofit;
    }
}
