/*
 * Decides how an auto-link URL is handled before normal routing. While the main screen is not on
 * the activity stack, the URL is started as a bare data Intent from the application context and
 * the chain is interrupted; http addresses are first wrapped into the in-app web route by
 * UrlHelper.wrapWebUrl. Otherwise, or if that start throws, the app's page-jump schemes go to
 * PageJumpRouter and the chain is interrupted. Any other URL continues down the chain.
 */
package com.dortefen.huoyun.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.eldabex.lib.router.interceptor.IAutoLinkInterceptor;
import com.eldabex.lib.router.interceptor.IInterceptorCallBack;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.utils.ActivityStack;
import com.dortefen.huoyun.utils.PageJumpRouter;

/**
 * AutoLink解析拦截器
 */
public class AutoLinkInterceptorImpl implements IAutoLinkInterceptor {

    @Override
    public void doInterceptor(Context context, String url, Bundle bundle, int requestCode, IInterceptorCallBack callBack) {
        //首页未启动时，直接通过Intent打开该地址
        if (!ActivityStack.getInstance().containsActivity(MainActivity.class)) {
            try {
                Uri uri = Uri.parse(UrlHelper.wrapWebUrl(url));
                Intent intent = new Intent();
                intent.setData(uri);
                // The application context is not an Activity, so Android needs
                // FLAG_ACTIVITY_NEW_TASK here. Without it startActivity throws, control drops into
                // the catch, and the URL falls through to the scheme check below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HuoYunApplication.getHuoYunApplicationContext().startActivity(intent);
                callBack.onInterrupt();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //当URL是appscheme时
        if (url.startsWith("eldabex://pagejump") || url.startsWith("ralsario")){
            PageJumpRouter.startPage(context, url, requestCode);
            callBack.onInterrupt();
        } else {
            callBack.onContinue();
        }
    }
}
