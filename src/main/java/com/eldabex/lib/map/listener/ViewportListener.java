/*
 * Callbacks reporting a centre change with zoom and bearing, and integer zoom changes.
 */
package com.eldabex.lib.map.listener;

public interface ViewportListener {

    void onCenterChanged(float zoom,float bearing);
    void onZoomChanged(int zoomLevel);
}
