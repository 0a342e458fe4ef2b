package com.dortefen.financial.borrow.browser;

/**
 * 叠加在主WebViewClient之后收到同样回调的客户端
 */
public class MiddlewareWebClientBase extends android.webkit.WebViewClient {
}
