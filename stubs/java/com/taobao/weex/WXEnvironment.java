// Stand-in for Weex's WXEnvironment: the application the engine was initialised with.
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {

    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
