/*
 * Intercepts three Weex methods through AspectJ around advice. Navigator push is replaced by a
 * call to the activity nav bar setter. Web view setup gains a download listener that hands http
 * and https downloads to a viewing activity. The progress bar call always proceeds with false. One
 * instance is built in the static initializer and returned by aspectOf, which call sites use to
 * reach the advice.
 */
package com.eldabex.weex.sdk.aop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import org.aspectj.lang.ProceedingJoinPoint;

@Aspect
public class AspWeex {
    /**
     * Stays null if construction in the static block threw; aspectOf and hasAspect both key off
     * this.
     */
    public static AspWeex aspectInstance = null;

    public static AspWeex aspectOf() {
        if (aspectInstance == null) {
            // The throwable captured during static setup is attached as the cause, so the
            // construction failure surfaces here.
            throw new NoAspectBoundException("com.eldabex.weex.sdk.aop.AspWeex", initFailureCause);
        }
        return aspectInstance;
    }

    static public boolean hasAspect() {
        return aspectInstance != null;
    }

    private static Throwable initFailureCause;

    static {
        try {
            createInstance();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void createInstance() {
        aspectInstance = new AspWeex();
    }

    /**
     * com.taobao.weex.appfram.navigator.WXNavigatorModule 的 push 方法
     */

    @Pointcut("execution(* com.taobao.weex.appfram.navigator.WXNavigatorModule.push(..))")
    public void weexpush() {

    }

    /**
     * proceed is never called, so the push body itself does not run. The last String argument
     * becomes the url and the last JSCallback becomes the callback. WX_SUCCESS is sent only when
     * both are present, the url is non-empty and the nav bar setter's push returns true; otherwise
     * the callback is not invoked.
     */
    @Around("weexpush()")
    public void aroundPush(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.e("Aop", joinPoint.getSignature().toString());
        Object[] args = joinPoint.getArgs();
        String url = null;
        JSCallback jsCallback = null;
        if (args != null && args.length > 0) {
            for (Object arg : args) {
                if (arg != null && arg instanceof String) {
                    url = (String) arg;
                } else if (arg != null && arg instanceof JSCallback) {
                    jsCallback = (JSCallback) arg;
                }
            }
        }
        if (url != null && jsCallback != null && !TextUtils.isEmpty(url)) {
            if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().push(url)) {
                if (jsCallback != null) {
                    jsCallback.invoke("WX_SUCCESS");
                }
            }
        }
    }

    /**
     * com.taobao.weex.ui.view.WXWebView的initWebView方法
     */

    @Pointcut("execution(* com.taobao.weex.ui.view.WXWebView.initWebView(..))")
    public void weexinitWebView() {

    }

    @Around("weexinitWebView()")
    public void aroundInitWebView(ProceedingJoinPoint joinPoint) throws Throwable {
        // The target method runs first, so the listener set below replaces any download listener
        // it installed.
        joinPoint.proceed();
        Object[] args = joinPoint.getArgs();
        if (args == null || args.length <= 0)
            return;
        for (Object arg : args) {
            if (arg != null && arg instanceof WebView) {
                ((WebView) arg).setDownloadListener(new DownloadListener() {
                    // Captured once, when the listener is created, from the same WebView it is
                    // attached to.
                    Context context = ((WebView) arg).getContext();

                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        Uri uri = Uri.parse(url);
                        String scheme = uri.getScheme();
                        // A url with any other scheme, or with none, is ignored (equalsIgnoreCase
                        // on null is false); for example, a data: or blob: url starts no activity.
                        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * com.taobao.weex.ui.view.WXWebView的showProgressBar方法
     */

    @Pointcut("execution(* com.taobao.weex.ui.view.WXWebView.showProgressBar(..))")
    public void weexshowProgressBar() {

    }

    @Around("weexshowProgressBar()")
    public void aroundShowProgressBar(ProceedingJoinPoint joinPoint) throws Throwable {
        // Replaces the argument list with a single false, so the method body sees false whatever
        // the caller passed; this relies on the target taking exactly one boolean parameter.
        joinPoint.proceed(new Object[]{false});
    }

}
