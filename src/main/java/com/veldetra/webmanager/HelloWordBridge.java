/*
 * Gives page JavaScript one callable method that returns the fixed text helloword.
 */
package com.veldetra.webmanager;

import android.webkit.JavascriptInterface;

/**
 * 注入webview 的类，用于和js 交互的桥梁
 *
 */
public class HelloWordBridge {

    @JavascriptInterface
    public String js_hello_word() {
        return "helloword";
    }

}
