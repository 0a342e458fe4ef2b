/*
 * Callback handed an SYLocation when the reported location changes.
 */
package com.eldabex.app.lib.map.listener;

import com.eldabex.app.lib.location.SYLocation;

public interface MyLocationCallback {
    void onLocationChanged(SYLocation location);
}
