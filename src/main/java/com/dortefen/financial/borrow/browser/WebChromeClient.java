/*
 * Empty subclass of the middleware chrome base; adds no behavior.
 */
package com.dortefen.financial.borrow.browser;

public class WebChromeClient extends MiddlewareWebChromeBase {
}
