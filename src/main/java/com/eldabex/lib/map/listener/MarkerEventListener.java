/*
 * Two callbacks, one for a marker click and one for a drag, each receiving a camera position.
 */
package com.eldabex.lib.map.listener;

import com.eldabex.lib.map.bean.SYCameraPosition;

public interface MarkerEventListener {
    void onMarkerClick(SYCameraPosition cameraPosition2);

    void onMarkerDrag(SYCameraPosition cameraPosition2);
}
