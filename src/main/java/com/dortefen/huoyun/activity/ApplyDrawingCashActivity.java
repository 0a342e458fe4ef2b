/*
 * Withdrawal-request web page built on the shared webView, with file access and script-opened
 * windows enabled. Navigation to the success address is intercepted: an analytics event is
 * recorded and InviteActivity is brought forward with activities above it cleared. All other URLs
 * return false, so the WebView loads them normally.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;

public class ApplyDrawingCashActivity extends BaseWebViewActivity {
    @Override
    public WebBundleBean openOrderList() {
        return new WebBundleBean("申请提现", "https://portal.example/api/guest/goldmedal/applymoney");
    }

    @Override
    protected void initContentView() {
        // Settings are applied after super so that they act on the web view the base class set up.
        super.initContentView();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void registerHandlers() {
        webView.setWebViewClientDelegate(new BridgeWebView.WebViewClientDelegate() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean intercept = false;
                // Matched by prefix, so query strings after the success address still trigger the
                // interception.
                if (url.startsWith("http://app.example/applymoneysuccess")) {// 申请提现
                    AnalyticsHelper.onEvent(ApplyDrawingCashActivity.this, "UMENG_GOLDMEDAL_PICKMONEYAPPLYCLICK");
                    Intent intent = new Intent(ApplyDrawingCashActivity.this, InviteActivity.class);
                    // CLEAR_TOP finishes any activities above an existing InviteActivity,
                    // including this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    intercept = true;
                }
                return intercept;
            }
        });
    }
}
