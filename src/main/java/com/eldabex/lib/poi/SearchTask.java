/*
 * Base for search back ends. Callers use runSearch or runReverseGeocode, which store the params
 * and the listener or callback in public fields and then call the subclass hook. Both entry points
 * share the one params field, so starting one while the other is pending changes the params its
 * callback later reads.
 */
package com.eldabex.lib.poi;

public abstract class SearchTask {
    public PoiSearchParams params;
    public PoiSearchListener listener;
    public AddressListener callback;

    // 设置参数方法
    public final void setParams(PoiSearchParams params) {
        this.params = params;
    }

    // 设置回调方法
    public final void setListener(PoiSearchListener listener) {
        this.listener = listener;
    }
    public final void setCallback(AddressListener listener) {
        this.callback = listener;
    }
    // 执行搜索逻辑
    public abstract void searchPoi();
    public abstract void reverseGeocode();


    // 对外提供的搜索入口
    public final void runSearch(PoiSearchParams params, PoiSearchListener listener) {
        setListener(listener);
        setParams(params);
        searchPoi();
    }
    // 对外提供的逆地理编码入口
    public final void runReverseGeocode(PoiSearchParams params, AddressListener callback) {
        setParams(params);
        setCallback(callback);
        reverseGeocode();
    }
}
