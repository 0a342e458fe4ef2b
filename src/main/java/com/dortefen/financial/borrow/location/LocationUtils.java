/*
 * Gets one position for ILocationCallBack. A cached last-known fix is returned at once, checking
 * the network provider first and then GPS. Otherwise a single update is requested, and a 10-second
 * timer races it. The listener and the timer both run on the main looper and share a finished
 * flag, so only the first of them reports.
 */
package com.dortefen.financial.borrow.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dortefen.financial.borrow.bean.LocationInfo;

/**
 * 一次性定位：先用最近一次已知位置，没有时向网络/GPS请求一次，超时算失败
 */
public class LocationUtils {
    /**
     * How long a fresh fix may take before failure is reported: 10000 ms.
     */
    private static final long TIMEOUT_MS = 10000;

    private final LocationManager locationManager;

    public LocationUtils(Context context) {
        // The application context is used, so the manager does not keep an Activity alive.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void beginLocatioon(final ILocationCallBack callBack) {
        try {
            // Network comes before GPS, so a cached network fix is used without comparing it with
            // a possibly newer GPS fix.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    callBack.onSuccess(toInfo(last));
                    return;
                }
            }
            // Falls back to GPS whenever the network provider is off, even if GPS is off too.
            // Whenever no fix arrives, the timeout reports failure.
            final String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            final Handler handler = new Handler(Looper.getMainLooper());
            // A one-element array, so both anonymous classes can read and set the same flag.
            // Whichever runs first sets it, and the other then does nothing.
            final boolean[] finished = {false};
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!finished[0]) {
                        finished[0] = true;
                        locationManager.removeUpdates(this);
                        callBack.onSuccess(toInfo(location));
                    }
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!finished[0]) {
                        finished[0] = true;
                        // Stops the pending request, so a fix arriving after the timeout is not
                        // delivered.
                        locationManager.removeUpdates(listener);
                        callBack.onFailure();
                    }
                }
            }, TIMEOUT_MS);
        } catch (Exception e) {
            // A missing location permission (SecurityException), an unknown provider, or an
            // exception thrown by onSuccess on the cached path all end here in onFailure.
            callBack.onFailure();
        }
    }

    /**
     * Only latitude and longitude are copied. Accuracy, time and provider are dropped.
     */
    private static LocationInfo toInfo(Location location) {
        LocationInfo info = new LocationInfo();
        info.setLatitude(location.getLatitude());
        info.setLongitude(location.getLongitude());
        return info;
    }
}
