/*
 * Extends the Cordova system web view client and forwards page start, finish and error events to
 * an optional CDWebClientListener after the base handling runs. For URL loading, the base client
 * decides first and the listener may replace that decision.
 */
package com.veldetra.WebChromeClients;

import android.graphics.Bitmap;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 把页面加载事件转给 CDWebClientListener
 */
public class CDWebViewClient extends SystemWebViewClient {

    /**
     * Stays null until setListener is called; without a listener the class behaves like its base.
     */
    private CDWebClientListener listener;

    public CDWebViewClient(SystemWebViewEngine parentEngine) {
        super(parentEngine);
    }

    public void setListener(CDWebClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The base decision is computed even when a listener will override it, so the base call's
        // own effects still happen. For example, if the base returns true and the listener returns
        // false, the WebView loads the URL itself.
        boolean gotoShellUrl = super.shouldOverrideUrlLoading(view, url);
        return listener != null ? listener.shouldOverrideUrlLoading(view, url, gotoShellUrl) : gotoShellUrl;
    }
}
