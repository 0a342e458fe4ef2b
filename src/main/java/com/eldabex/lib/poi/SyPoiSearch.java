/*
 * Thin facade that creates a PoiSearchTask for a Context and forwards each search to it. A
 * PoiSearchListener goes to runSearch and an AddressListener goes to runReverseGeocode.
 */
package com.eldabex.lib.poi;

import android.content.Context;

public class SyPoiSearch {
    private SearchTask delegate;

    public SyPoiSearch(Context context) {
        this.delegate = new PoiSearchTask(context);
    }

    public void search(PoiSearchParams params, PoiSearchListener listener) {
        this.delegate.runSearch(params, listener);
    }

    public void search(PoiSearchParams params, AddressListener callback) {
        this.delegate.runReverseGeocode(params, callback);
    }
}
