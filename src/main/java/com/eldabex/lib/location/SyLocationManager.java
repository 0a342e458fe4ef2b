package com.eldabex.lib.location;

import android.content.Context;

public class SyLocationManager {

    private Context context;
    private SyLocationClient syLocationClient;

    public SyLocationManager(Context context) {
        this.context=context;
    }

    /**
     * Each call builds a new client and releases the previous one, so stopLocation, onDestroy and
     * isStarted act on the only running one.
     */
    public void startLocation(SyLocationClientOption locationOption,SyLocationListener syLocationListener) {
        if (syLocationClient != null) {
            syLocationClient.onDestroy();
        }
        syLocationClient = new GdLocationClient(context);
        syLocationClient.location(context, locationOption, syLocationListener);
    }

    public void stopLocation() {
        if (syLocationClient != null)
            syLocationClient.stopLocation();

    }


    public void onDestroy() {
        if (syLocationClient != null) {
            syLocationClient.onDestroy();
        }
    }

    /**
     * Returns false before any startLocation call.
     */
    public boolean isStarted() {
        return syLocationClient != null ? syLocationClient.isStarted() : false;
    }
}
