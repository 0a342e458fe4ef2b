// Stand-in for Weex's WXModule: base of native modules; each page instance gets its own module object.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {

    public WXSDKInstance mWXSDKInstance;
}
