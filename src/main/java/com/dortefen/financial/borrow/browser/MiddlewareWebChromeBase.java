package com.dortefen.financial.borrow.browser;

/**
 * 叠加在主WebChromeClient之后收到同样回调的客户端
 */
public class MiddlewareWebChromeBase extends android.webkit.WebChromeClient {
}
