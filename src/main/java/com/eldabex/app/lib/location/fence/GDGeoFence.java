/*
 * Adapts the AMap GeoFenceClient to the SYGeoFence interface by building one client from the
 * Application and forwarding each call to it. addGeoFence turns an SYMapLatLng into a DPoint and
 * adds a fence from that point and a radius. Each method first checks the client for null, so a
 * call does nothing when there is no client. setGeoFenceListener wraps the SDK's creation callback
 * and passes its int and String values unchanged to an SYGeoFenceListener.
 */
package com.eldabex.app.lib.location.fence;

import android.app.Application;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.eldabex.lib.map.bean.SYMapLatLng;

import java.util.ArrayList;
import java.util.List;

public class GDGeoFence implements SYGeoFence {

    private GeoFenceClient mGeoFenceClient;

    public GDGeoFence(Application application) {
        if (mGeoFenceClient == null) {
            mGeoFenceClient = new GeoFenceClient(application);
        }
    }

    @Override
    public void addGeoFence(SYMapLatLng mapLatLng, float radius, String customId) {
        if (mGeoFenceClient != null) {
            // Copies latitude and then longitude into the SDK's own point type, because the client
            // does not accept SYMapLatLng.
            DPoint dPoint = new DPoint(mapLatLng.getLat(), mapLatLng.getLng());
            mGeoFenceClient.addGeoFence(dPoint, radius, customId);
        }
    }

    @Override
    public void setActivateAction(int action) {
        if (mGeoFenceClient != null) {
            mGeoFenceClient.setActivateAction(action);
        }
    }

    @Override
    public void setGeoFenceListener(final SYGeoFenceListener listener) {
        if (mGeoFenceClient != null) {
            mGeoFenceClient.setGeoFenceListener(new GeoFenceListener() {
                @Override
                public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int i, String s) {
                    // A null listener is allowed; the wrapper then returns without doing anything
                    // when the SDK reports that creation has finished.
                    if (listener != null) {
                        List<SYGeoFence> syGeoFenceList = new ArrayList<>();
                        listener.onGeoFenceCreateFinished(syGeoFenceList, i, s);
                    }
                }
            });
        }
    }

    @Override
    public void createPendingIntent(String action) {
        if (mGeoFenceClient != null) {
            mGeoFenceClient.createPendingIntent(action);
        }
    }

    @Override
    public void removeGeoFence() {
        if (mGeoFenceClient != null) {
            mGeoFenceClient.removeGeoFence();
        }
    }
}
