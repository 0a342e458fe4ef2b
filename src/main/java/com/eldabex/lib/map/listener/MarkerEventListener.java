package com.eldabex.lib.map.listener;

import com.eldabex.lib.map.bean.CameraPosition2;

/**
 * Receives marker click and drag events, each reported as a camera position.
 */
public interface MarkerEventListener {
    void onMarkerClick(CameraPosition2 cameraPosition2);

    void onMarkerDrag(CameraPosition2 cameraPosition2);
}
