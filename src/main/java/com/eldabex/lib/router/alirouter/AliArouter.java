package com.eldabex.lib.router.alirouter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.eldabex.lib.router.ISYRouter;

import java.util.Set;

/**
 * Adapter that maps ISYRouter calls onto ARouter.
 */
public final class AliArouter implements ISYRouter {
    private Application mApplication;
    private boolean mIsDebug;


    /**
     * ARouter expects openDebug and openLog to be called before ARouter.init.
     */
    @Override
    public AliArouter init(Application application, boolean isDebug) {
        this.mApplication = application;
        this.mIsDebug = isDebug;
        if (isDebug) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.init(application);
        return this;
    }

    public void autoLink(String url) {
        autoLink(null,url);
    }

    public void autoLink(Context context, String url) {
        autoLink(context, url, null);
    }

    public void autoLink(Context context, String url, Bundle bundle) {
        autoLink(context, url, bundle, -1);
    }

    /**
     * A url with a scheme or host is routed as a whole Uri. Otherwise only its path is used as the
     * route.
     */
    public void autoLink(Context context, String url, Bundle bundle, int requestCode) {
        try {
            Uri mUri = Uri.parse(url);
            if (mUri != null) {
                String scheme = mUri.getScheme();
                String auth = mUri.getHost();
                String path = mUri.getPath();
                Postcard postcard = null;
                if (!TextUtils.isEmpty(scheme) || !TextUtils.isEmpty(auth)) {
                    postcard = ARouter.getInstance().build(mUri);
                } else if (!TextUtils.isEmpty(path)) {
                    postcard = ARouter.getInstance().build(path);
                }
                if (bundle != null) {
                    postcard.with(bundle);
                }
                // Finishing the activity and reading the request code from the query both need an
                // Activity. Other contexts use the context-free navigation().
                if (context != null && context instanceof Activity) {
                    Set<String> queryKeys = mUri.getQueryParameterNames();
                    Activity activity = (Activity) context;
                    // isFinish=true closes the current activity before the new one opens.
                    if (queryKeys.contains("isFinish") && Boolean.parseBoolean(mUri.getQueryParameter("isFinish"))) {
                        activity.finish();
                    }
                    // The requestCode query parameter applies only when the caller passed -1. A
                    // non-numeric value throws, and nothing is opened.
                    int code = requestCode;
                    if (code == -1 && queryKeys.contains("requestCode")) {
                        code = Integer.parseInt(mUri.getQueryParameter("requestCode"));
                    }
                    postcard.navigation(activity, code);
                } else {
                    postcard.navigation();
                }
                // The debug toast shows that this route was served by ARouter, not by the dynamic
                // config.
                if (mIsDebug) {
                    Toast toast = Toast.makeText(mApplication, "使用Arouter跳转", Toast.LENGTH_LONG);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destory() {
        ARouter.getInstance().destroy();
    }

    public void bindActivity(Object activity) {
        // Fills the activity's ARouter-injected fields from its extras.
        ARouter.getInstance().inject(activity);
    }

    public Object getRouter() {
        return ARouter.getInstance();
    }
}
