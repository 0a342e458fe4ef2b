/*
 * Extends the Cordova system chrome client and passes console messages, load progress and page
 * titles to an optional CDWebClientListener. For progress and title, the base handling runs first
 * and the listener is notified after it. A console message goes either to the listener or to the
 * base, never to both.
 */
package com.veldetra.WebChromeClients;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 把页面标题、进度和控制台消息转给 CDWebClientListener
 */
public class CDWebChromeClient extends SystemWebChromeClient {

    /**
     * Null until setCDWebClientInterface is called, and every callback checks it before use.
     */
    private CDWebClientListener listener;

    public CDWebChromeClient(SystemWebViewEngine parentEngine) {
        super(parentEngine);
    }

    public void setCDWebClientInterface(CDWebClientListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // When a listener is set, its boolean alone decides whether the message counts as handled,
        // and the base method is skipped.
        return listener != null ? listener.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            listener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            listener.onReceivedTitle(view, title);
        }
    }
}
