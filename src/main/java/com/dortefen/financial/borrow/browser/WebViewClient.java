/*
 * Empty subclass of the middleware client base; adds no behavior.
 */
package com.dortefen.financial.borrow.browser;

public class WebViewClient extends MiddlewareWebClientBase {
}
