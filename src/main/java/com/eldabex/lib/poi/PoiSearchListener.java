/*
 * Receives the PoiSearchResult that PoiSearchTask delivers after a POI search.
 */
package com.eldabex.lib.poi;

public interface PoiSearchListener {
    void onSearchResult(PoiSearchResult result);
}
