/*
 * Loads urls and JavaScript calls into the Cordova web view with extra request headers. Plain http
 * and https addresses go through the shared url utility, while javascript: calls and any other
 * scheme are loaded directly with the header map. payResult and appResultOperation build calls to
 * page functions and send them through loadUrl.
 */
package com.dortefen.huoyun.cordovaweb;

import android.text.TextUtils;
import android.view.View;

import com.veldetra.webmanager.JsBridge;
import com.veldetra.webview.CDWebView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.WebViewUrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 控制cordiava webview调用Js函数
 *
 */
public class JsloadHelper extends JsBridge {
    private CDWebView urlWeb;


    public JsloadHelper(CDWebView cardiavWebView) {
        super(cardiavWebView);
        urlWeb = cardiavWebView;
    }

    /**
     * 加载url
     *
     */
    @Override
    public void loadUrl(final String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("javascript:") && (url.startsWith("http://") || url.startsWith("https://"))) {
                WebViewUrlUtils.loadUrl(urlWeb, url);
            } else {
                CDWebView urlWeb = this.urlWeb;
                Map<String, String> headMap = getHeadMap();
                if (!(urlWeb instanceof View)) {
                    urlWeb.loadUrl(url, headMap);
                } else {
                    VdsAgent.loadUrl((View) urlWeb, url, headMap);
                }
            }
        }
    }

    @Override
    public Map<String, String> getHeadMap() {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        ToastUtils.addHeaders(extraHeaders);
        // Headers start empty, are filled by addHeaders, then returned through getHeaders.
        return ToastUtils.getHeaders(extraHeaders);
    }

    @Override
    public Map<String, String> getCookies() {
        return null;
    }

    /**
     * merOrderId 7 and orderId abc yield javascript:payResult('7','abc').
     */
    public void payResult(int merOrderId, String orderId) {
//更新js调用
        String java_action = "javascript:payResult('" + merOrderId + "','" + orderId + "')";
        if (!((Object) this instanceof View)) {
            loadUrl(java_action);
        } else {
            VdsAgent.loadUrl((View) (Object) this, java_action);
        }
    }

    public void appResultOperation(int requestCode) {
        String java_action = "javascript:appResultOperation('" + requestCode + "')";
        if (!((Object) this instanceof View)) {
            loadUrl(java_action);
        } else {
            VdsAgent.loadUrl((View) (Object) this, java_action);
        }
    }
}
