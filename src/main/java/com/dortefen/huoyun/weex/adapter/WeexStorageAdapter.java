/*
 * Backs Weex storage with the AppPrefs store obtained from RoomFactory. setItem and getItem each
 * reply to the listener synchronously with a success map built by SyWxResultData. The map carries
 * no data for a write and the stored value for a read.
 */
package com.dortefen.huoyun.weex.adapter;

import com.eldabex.weex.sdk.bean.SyWxResultData;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;

import com.dortefen.huoyun.utils.AppPrefs;
import unnamed.RoomFactory;

public class WeexStorageAdapter implements IWXStorageAdapter {

    @Override
    public void setItem(String key, String value, OnResultReceivedListener listener) {
        RoomFactory.of(AppPrefs.class).put(key, (Object) value);
        SyWxResultData weexData = new SyWxResultData();
        listener.onReceived(weexData.getMap(true, null));
    }

    @Override
    public void getItem(String key, OnResultReceivedListener listener) {
        String value = RoomFactory.of(AppPrefs.class).get(key);
        SyWxResultData weexData = new SyWxResultData();
        listener.onReceived(weexData.getMap(true, value));
    }

    @Override
    public void removeItem(String s, OnResultReceivedListener listener) {

    }

    @Override
    public void length(OnResultReceivedListener listener) {

    }

    @Override
    public void getAllKeys(OnResultReceivedListener listener) {

    }

    @Override
    public void setItemPersistent(String s, String s1, OnResultReceivedListener listener) {

    }

    @Override
    public void close() {

    }
}
