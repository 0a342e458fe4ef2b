package com.dortefen.huoyun.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.utils.WebViewUrlUtils;

import java.util.Map;

/**
 * 管理WebView于javascript的脚本加载互通过程
 * 
 */
public class JsloadHelper {

    /**
     * Each call loads a string on this WebView. "javascript:" strings run script in the current
     * page.
     */
    private WebView webView;

    private Map<String, String> extraHeaders;

    public JsloadHelper(WebView webView) {
        this.webView = webView;
        // Headers are read once at construction and reused for every later load.
        extraHeaders = ToastUtils.getHeaders();
    }

    /**
     * 调用javascript脚本事件
     * @param jscontent :提供给脚本处理的内容
     */
    public void loadUrl(String jscontent) {
        // Null or empty content is ignored. http and https URLs go through WebViewUrlUtils. Every
        // other string, "javascript:" included, loads with the stored headers.
        if (!TextUtils.isEmpty(jscontent)) {
            if (jscontent.startsWith("javascript:")) {
                if (!(webView instanceof View)) {
                    webView.loadUrl(jscontent, extraHeaders);
                } else {
                    VdsAgent.loadUrl( (View)webView, jscontent, extraHeaders);
                }
            } else if (jscontent.startsWith("http://") || jscontent.startsWith("https://")) {
                WebViewUrlUtils.loadUrl(webView, jscontent);
            } else {
                if (!(webView instanceof View)) {
                    webView.loadUrl(jscontent, extraHeaders);
                } else {
                    VdsAgent.loadUrl((View)webView, jscontent, extraHeaders);
                }
            }
        }
    }

    /**
     * Notifies the web page that the user clicked the right button.
     */
    public void onRightButtonClicked() {
        if (!((Object) this instanceof View)) {
            loadUrl("javascript:rightButtonClicked()");
        } else {
            VdsAgent.loadUrl((View) (Object) this, "javascript:rightButtonClicked()");
        }
    }

    /**
     * Notifies the web page that the user clicked the back button.
     */
    public void onBackButtonClicked() {
        if (!((Object) this instanceof View)) {
            loadUrl("javascript:backButtonClicked()");
        } else {
            VdsAgent.loadUrl((View) (Object) this, "javascript:backButtonClicked()");
        }
    }

    /**
     * Notifies the web page that the webview has appeared.
     */
    public void onWebViewDidAppear() {
        if (!((Object) this instanceof View)) {
            loadUrl("javascript:webViewDidAppear()");
        } else {
            VdsAgent.loadUrl((View) (Object) this, "javascript:webViewDidAppear()");
        }
    }

    /**
     * 请求当前页面的标题
     */
    public void requestPageTitle() {
        if (!((Object) this instanceof View)) {
            // Passes the inner HTML of the first title element to window.ralsario.onGetTitle. On a
            // page with no title element the script throws and the callback never runs.
            loadUrl("javascript:window.ralsario.onGetTitle(document.getElementsByTagName('title')[0].innerHTML);");
        } else {
            VdsAgent.loadUrl((View) (Object) this, "javascript:window.ralsario.onGetTitle(document.getElementsByTagName('title')[0].innerHTML);");
        }
    }

    /**
     * 请求获取右上角按钮文字
     */
    public void requestRightButtonTitle() {
        if (!((Object) this instanceof View)) {
            loadUrl("javascript:titleForRightButton()");
        } else {
            VdsAgent.loadUrl((View) (Object) this, "javascript:titleForRightButton()");
        }
    }

}
