// Stand-in for Weex's WXRenderStrategy: how a page is laid out when rendered.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
