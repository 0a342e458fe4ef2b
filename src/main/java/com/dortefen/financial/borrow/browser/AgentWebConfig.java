/*
 * Stores one cookie for a URL in the app-wide WebView CookieManager, turning cookies on first and
 * flushing so it is written to storage at once.
 */
package com.dortefen.financial.borrow.browser;

import android.webkit.CookieManager;

public class AgentWebConfig {

    /**
     * 写入一条cookie，如 syncCookie(".example.com", "lat=0.0")
     */
    public static void syncCookie(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }
}
