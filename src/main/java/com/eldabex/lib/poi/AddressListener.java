/*
 * Receives the AddressResult that PoiSearchTask builds after a reverse geocode.
 */
package com.eldabex.lib.poi;

public interface AddressListener {
    void onRegeocodeSearched(AddressResult addressResult);
}
