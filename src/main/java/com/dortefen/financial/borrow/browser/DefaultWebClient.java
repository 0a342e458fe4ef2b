/*
 * WebViewClient that first tells AgentWeb about page start, page finish and main-frame errors,
 * then forwards the same callback to each client in the order given. Loads with schemes other than
 * http(s) are kept out of the WebView. Depending on the chosen way, they are opened directly with
 * an ACTION_VIEW intent, offered in a confirm dialog, or dropped.
 */
package com.dortefen.financial.borrow.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 交给WebView的客户端：依次转给主客户端和叠加客户端；非http(s)链接按OpenOtherPageWays交给其他应用
 */
public class DefaultWebClient extends android.webkit.WebViewClient {

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private final Activity activity;
    private final android.webkit.WebViewClient[] clients;
    private final OpenOtherPageWays openOtherPageWays;
    private final AgentWeb agentWeb;

    /**
     * A null ways falls back to ASK. Null entries in clients are skipped by every forwarding
     * method.
     */
    DefaultWebClient(Activity activity, AgentWeb agentWeb, OpenOtherPageWays ways, android.webkit.WebViewClient... clients) {
        this.activity = activity;
        this.agentWeb = agentWeb;
        this.openOtherPageWays = ways == null ? OpenOtherPageWays.ASK : ways;
        this.clients = clients;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself, and a null URL is treated the same
        // way. For example "tel:123" fails this check and is handled below.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // Returning true without starting anything consumes the load, so the link does nothing.
        if (openOtherPageWays == OpenOtherPageWays.DISALLOW) {
            return true;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (openOtherPageWays == OpenOtherPageWays.DERECT) {
            startOther(intent);
        } else {
            new AlertDialog.Builder(activity).setMessage("是否打开其他应用？")
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startOther(intent);
                        }
                    }).setNegativeButton("取消", null).show();
        }
        // True in both remaining cases, so the WebView never tries to load the scheme itself, even
        // while the dialog is still open.
        return true;
    }

    /**
     * A scheme that no installed app handles throws ActivityNotFoundException, which is swallowed
     * so the page stays as it is.
     */
    private void startOther(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // AgentWeb is notified before any middleware client sees the event.
        agentWeb.onPageStarted();
        for (android.webkit.WebViewClient client : clients) {
            if (client != null) {
                client.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        agentWeb.onPageFinished();
        for (android.webkit.WebViewClient client : clients) {
            if (client != null) {
                client.onPageFinished(view, url);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures reach AgentWeb. Errors for subresources such as images go to
        // the middleware clients only.
        if (request.isForMainFrame()) {
            agentWeb.onMainFrameError();
        }
        for (android.webkit.WebViewClient client : clients) {
            if (client != null) {
                client.onReceivedError(view, request, error);
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The first non-null response wins and later clients are not asked. Null lets the WebView
        // fetch the resource itself.
        for (android.webkit.WebViewClient client : clients) {
            if (client != null) {
                WebResourceResponse response = client.shouldInterceptRequest(view, request);
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }
}
