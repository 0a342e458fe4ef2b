// Stand-in for Weex's InitConfig: the app's adapters handed to the engine at start-up.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;

public class InitConfig {

    private IWXImgLoaderAdapter imgAdapter;
    private IWXStorageAdapter storageAdapter;

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public IWXStorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setStorageAdapter(IWXStorageAdapter adapter) {
            config.storageAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
