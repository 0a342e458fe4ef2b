/*
 * Callbacks for page start, finish, error, URL overrides, console output, progress and title.
 * CDWebViewClient and CDWebChromeClient each call the ones they receive, so an implementation set
 * on both gets all seven.
 */
package com.veldetra.WebChromeClients;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

/**
 * WebView 页面事件回调
 */
public interface CDWebClientListener {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * gotoShellUrl carries the base client's own decision, and the value returned replaces it.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url, boolean gotoShellUrl);

    boolean onConsoleMessage(ConsoleMessage message);

    void onProgressChanged(WebView view, int progress);

    void onReceivedTitle(WebView view, String title);
}
