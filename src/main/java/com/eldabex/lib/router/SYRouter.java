/*
 * Process-wide router facade. Each URL first passes through an optional path rewrite, then an
 * optional interceptor, then a DynamicRouter built from a path-to-config map. It falls back to the
 * ARouter-backed router when no DynamicRouter exists or it declines the URL. init must run before
 * navigation so that the backend is set up and the application and debug flag are stored.
 * setConfigs can later install or replace the dynamic routes.
 */
package com.eldabex.lib.router;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.eldabex.lib.router.alirouter.AliArouter;
import com.eldabex.lib.router.dynamic.DynamicRouter;
import com.eldabex.lib.router.interceptor.IAutoLinkInterceptor;
import com.eldabex.lib.router.interceptor.IInterceptorCallBack;
import com.eldabex.lib.router.interceptor.IPathParseInterceptor;

import java.util.HashMap;

public class SYRouter implements ISYRouter {
    private ISYRouter router;
    private DynamicRouter dynamicRouter;
    private IPathParseInterceptor mPathParseInterceptor;
    private IAutoLinkInterceptor mAutoLinkInterceptor;
    private Application mApplication;
    private boolean mIsDebug;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation ensures it is built once even with several threads.
     */
    private static class InstanceHolder {
        private static SYRouter instance = new SYRouter();
    }

    public static SYRouter getInstance() {
        return InstanceHolder.instance;
    }

    private SYRouter() {
        this.router = new AliArouter();
    }

    @Override
    public SYRouter init(Application application, boolean isDebug) {
        init(application, isDebug, null);
        return this;
    }

    /**
     * The backend init runs on every call. A null or empty map leaves any existing dynamic router
     * untouched.
     */
    public SYRouter init(Application application, boolean isDebug, HashMap<String, String> hashMap) {
        this.mApplication = application;
        this.mIsDebug = isDebug;
        this.router.init(application, isDebug);
        initDynamicRouter(hashMap);
        return this;
    }

    /**
     * An existing DynamicRouter is reused, so setConfigs replaces its routes instead of building a
     * second one. It reads mApplication and mIsDebug, which are null and false before init.
     */
    private void initDynamicRouter(HashMap<String, String> configs) {
        if (configs != null && configs.size() > 0) {
            if (this.dynamicRouter != null) {
                this.dynamicRouter.setConfigs(configs);
            } else {
                this.dynamicRouter = new DynamicRouter(this.mApplication, this.mIsDebug, configs);
            }
        }
    }

    public SYRouter setConfigs(HashMap<String, String> configs) {
        initDynamicRouter(configs);
        return this;
    }

    public SYRouter setPathParse(IPathParseInterceptor pathParse) {
        this.mPathParseInterceptor = pathParse;
        return this;
    }

    public SYRouter setAutoLinkInterceptor(IAutoLinkInterceptor autoLinkInterceptor) {
        this.mAutoLinkInterceptor = autoLinkInterceptor;
        return this;
    }

    public void autoLink(String url) {
        autoLink(null, url);
    }

    public void autoLink(Context context, String url) {
        autoLink(context, url, null);
    }

    public void autoLink(Context context, String url, Bundle bundle) {
        autoLink(context, url, bundle, -1);
    }

    /**
     * Any exception thrown while rewriting, intercepting or navigating is printed and swallowed,
     * so a failed link is silent to the caller.
     */
    public void autoLink(Context context, String url, Bundle bundle, int requestCode) {
        try {
            String temp = url;
            // From here on, the interceptor and navigation see the rewritten string, not the
            // original url.
            if (this.mPathParseInterceptor != null) {
                temp = this.mPathParseInterceptor.replacePath(url);
            }
            final String finalPath = temp;
            // Navigation happens only if the interceptor calls onContinue, which may come after
            // this method has returned. onInterrupt drops the link.
            if (this.mAutoLinkInterceptor != null) {
                this.mAutoLinkInterceptor.doInterceptor(context, finalPath, bundle, requestCode, new IInterceptorCallBack() {
                    @Override // com.eldabex.lib.router.interceptor.IInterceptorCallBack
                    public void onContinue() {
                        SYRouter.this.nagivation(context, finalPath, bundle, requestCode);
                    }

                    @Override // com.eldabex.lib.router.interceptor.IInterceptorCallBack
                    public void onInterrupt() {
                    }
                });
            } else {
                nagivation(context, temp, bundle, requestCode);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * A dynamic route wins only when DynamicRouter.autoLink returns true. Otherwise the URL goes
     * to the backend router.
     */
    private void nagivation(Context context, String url, Bundle bundle, int requestCode) {
        if (this.dynamicRouter == null || !this.dynamicRouter.autoLink(context, url, bundle, requestCode)) {
            this.router.autoLink(context, url, bundle, requestCode);
        }
    }

    /**
     * Only the dynamic router, if any, and the backend are torn down. The field references and the
     * singleton itself remain.
     */
    public void destory() {
        if (this.dynamicRouter != null) {
            this.dynamicRouter.destory();
        }
        if (this.router != null) {
            this.router.destory();
        }
    }

    public void bindActivity(Object activity) {
        this.router.bindActivity(activity);
    }

    public Object getRouter() {
        return this.router.getRouter();
    }
}
