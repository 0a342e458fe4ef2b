// Stand-in for Weex's WXSDKInstance: one page. There is no JavaScript engine here: rendering loads the bundle
// (from the network, a file or the assets) and reports the render callbacks with an empty root view; pages' calls
// to modules and components arrive through callModuleMethod / createComponent.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.weex.bridge.WXMethodInvoker;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WXSDKInstance {

    public static final String ERR_NETWORK = "wx_network_error";
    public static final String ERR_RENDER = "wx_render_error";
    private static final String TAG = "WXSDKInstance";
    private static int sInstanceCount;

    private final String mInstanceId = String.valueOf(++sInstanceCount);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> modules = new HashMap<String, WXModule>();
    private Context mContext;
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private String mTemplate;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (destroyed) {
            return;
        }
        if (options != null && options.get("bundleUrl") != null) {
            mBundleUrl = String.valueOf(options.get("bundleUrl"));
        }
        if (TextUtils.isEmpty(template)) {
            reportException(ERR_RENDER, "empty bundle for " + pageName);
            return;
        }
        mTemplate = template;
        if (mRenderListener != null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            mRenderListener.onViewCreated(this, new FrameLayout(mContext));
            // The size reported is the whole display's, taken without any layout, whereas Weex
            // passes the size of the page it actually rendered.
            mRenderListener.onRenderSuccess(this, dm.widthPixels, dm.heightPixels);
        }
    }

    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options, final String jsonInitData, final WXRenderStrategy flag) {
        mBundleUrl = url;
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            String path = url != null && url.startsWith("file://") ? url.substring("file://".length()) : url;
            render(pageName, WXFileUtils.loadFileOrAsset(path, mContext), options, jsonInitData, flag);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String bundle = fetch(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            render(pageName, bundle, options, jsonInitData, flag);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportException(ERR_NETWORK, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "weex-bundle").start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private void reportException(String errCode, String msg) {
        if (!destroyed && mRenderListener != null) {
            mRenderListener.onException(this, errCode, msg);
        }
    }

    public Object callModuleMethod(String moduleName, String methodName, Object... args) {
        WXModule module = modules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> clazz = WXSDKManager.getInstance().modules.get(moduleName);
            if (clazz == null) {
                throw new IllegalArgumentException("module not registered: " + moduleName);
            }
            try {
                module = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            module.mWXSDKInstance = this;
            modules.put(moduleName, module);
        }
        return WXMethodInvoker.invoke(module, methodName, args);
    }

    public WXComponent createComponent(String type, WXDomObject dom, WXVContainer parent) {
        Class<? extends WXComponent> clazz = WXSDKManager.getInstance().components.get(type);
        if (clazz == null) {
            throw new IllegalArgumentException("component not registered: " + type);
        }
        try {
            WXComponent component = clazz.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class)
                    .newInstance(this, dom, parent);
            component.createView();
            return component;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Object callComponentMethod(WXComponent component, String methodName, Object... args) {
        return WXMethodInvoker.invoke(component, methodName, args);
    }

    /**
     * This only logs the event, whereas Weex's instance delivers it to the page's JavaScript
     * listeners on that element.
     */
    public void fireEvent(String ref, String type, Map<String, Object> data) {
        Log.d(TAG, "event " + type + " on " + ref + " of page " + mInstanceId + ": " + data);
    }

    /**
     * This only logs the event, whereas Weex's instance sends it to the page's JavaScript, where
     * globalEvent listeners receive it.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.d(TAG, "global event " + eventName + " to page " + mInstanceId + ": " + params);
    }

    /**
     * These lifecycle hooks do nothing here, whereas Weex's instance passes them on to the page's
     * modules and components.
     */
    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    /**
     * This only drops the modules, listener and context, whereas Weex also tears down the page's
     * components and its JavaScript instance; after this, render returns at once.
     */
    public void destroy() {
        destroyed = true;
        modules.clear();
        mRenderListener = null;
        mContext = null;
    }
}
