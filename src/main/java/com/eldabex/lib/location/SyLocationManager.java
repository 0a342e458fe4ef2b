package com.eldabex.lib.location;

import android.content.Context;

public class SyLocationManager {

    private Context context;
    private SyLocationClient syLocationClient;

    public SyLocationManager(Context context) {
        this.context=context;
    }

    /**
     * Each call builds a new client. stopLocation, onDestroy and isStarted act only on the most
     * recent one.
     */
    public void startLocation(SyLocationClientOption locationOption,SyLocationListener syLocationListener) {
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
