/*
 * Lets a host supply its own container view and the WebView inside it.
 */
package com.dortefen.financial.borrow.browser;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 自定义网页容器：getLayout()是加入页面的根布局，getWebView()是其中的WebView
 */
public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
