// Stand-in for Weex's IActivityNavBarSetter: the app's handler for a page's navigator push.
package com.taobao.weex.appfram.navigator;

public interface IActivityNavBarSetter {

    boolean push(String param);
}
