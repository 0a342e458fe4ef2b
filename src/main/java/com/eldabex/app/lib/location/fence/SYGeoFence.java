/*
 * Contract for geofence backends: add a fence by centre, radius and id, set the trigger action and
 * the listener, create a pending intent, and remove fences.
 */
package com.eldabex.app.lib.location.fence;

import com.eldabex.lib.map.bean.SYMapLatLng;

public interface SYGeoFence {
    // 进入地理围栏
    int GEOFENCE_IN = 1;
    // 离开地理围栏
    int GEOFENCE_OUT = 2;
    // 停留在地理围栏内
    int GEOFENCE_STAYED = 4;

    void addGeoFence(SYMapLatLng mapLatLng, float radius, String customId);

    void setActivateAction(int action);

    void setGeoFenceListener(SYGeoFenceListener listener);

    void createPendingIntent(String action);

    void removeGeoFence();

}
