// Stand-in for Weex's WXImageStrategy: per-image options given to the image adapter.
package com.taobao.weex.common;

public class WXImageStrategy {

    public String placeHolder;
}
