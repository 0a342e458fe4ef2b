// Stand-in for Weex's WXImageQuality: requested image quality given to the image adapter.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL,
    LOW,
    NORMAL,
    HIGH
}
