/*
 * Facade for geofencing whose constructor fixes the backend to GDGeoFence, and whose interface
 * methods each pass their arguments unchanged to that backend. GDGeoFence appears only in the
 * constructor, so changing provider means changing that one line. Callers depend only on
 * SYGeoFence.
 */
package com.eldabex.app.lib.location.fence;

import android.app.Application;

import com.eldabex.lib.map.bean.SYMapLatLng;

public class SYGeoFenceClient implements SYGeoFence {

    private Application application;
    SYGeoFence geoFence;

    public SYGeoFenceClient(Application application) {
        this.application = application;
        geoFence = new GDGeoFence(application);
    }

    @Override
    public void addGeoFence(SYMapLatLng mapLatLng, float radius, String customId) {
        geoFence.addGeoFence(mapLatLng, radius, customId);
    }

    @Override
    public void setActivateAction(int action) {
        geoFence.setActivateAction(action);
    }

    @Override
    public void setGeoFenceListener(SYGeoFenceListener listener) {
        geoFence.setGeoFenceListener(listener);
    }

    @Override
    public void createPendingIntent(String action) {
        geoFence.createPendingIntent(action);
    }

    @Override
    public void removeGeoFence() {
        geoFence.removeGeoFence();
    }
}
