/*
 * Builds a WebView wrapped in a SwipeRefreshLayout from one inflated layout and hands both to the
 * browser code through IWebLayout. The layout is the container to attach, and the WebView is the
 * page surface inside it.
 */
package com.dortefen.financial.borrow;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dortefen.financial.borrow.browser.IWebLayout;

public class SmartRefreshWebLayout implements IWebLayout{

    private final WebView mWebView;
    private final SwipeRefreshLayout mSmartRefreshLayout;

    public SmartRefreshWebLayout(Activity activity){
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so root layout params are dropped. Only the refresh layout and
        // WebView found inside are kept.
        View view = inflater.inflate(R.layout.borrow_layout_srl_web,null);
        mSmartRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.smarkLayout);
        mWebView = (WebView)view.findViewById(R.id.webView);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return mSmartRefreshLayout;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
