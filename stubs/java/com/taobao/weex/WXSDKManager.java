// Stand-in for Weex's WXSDKManager: holds the registered modules and components, the adapters and the navigator setter.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKManager {

    private static final WXSDKManager INSTANCE = new WXSDKManager();

    final Map<String, Class<? extends WXModule>> modules = new HashMap<String, Class<? extends WXModule>>();
    final Map<String, Class<? extends WXComponent>> components = new HashMap<String, Class<? extends WXComponent>>();
    private IActivityNavBarSetter activityNavBarSetter;
    private InitConfig initConfig = new InitConfig.Builder().build();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        activityNavBarSetter = setter;
    }

    public IActivityNavBarSetter getActivityNavBarSetter() {
        return activityNavBarSetter;
    }

    void setInitConfig(InitConfig config) {
        initConfig = config == null ? new InitConfig.Builder().build() : config;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return initConfig.getImgAdapter();
    }

    public IWXStorageAdapter getIWXStorageAdapter() {
        return initConfig.getStorageAdapter();
    }
}
