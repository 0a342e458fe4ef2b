// Stand-in for AMap's AMapLocationClient (replaces the class of com.amap.api:location:4.7.2, which needs
// a device and AMap's servers): fixes come from the position the run sets (stub.map.Places), with the
// city, district and street of the place file, delivered on the main looper once or every interval.
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import stub.map.Places;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation last;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = fix();
            last = location;
            for (AMapLocationListener l : new ArrayList<AMapLocationListener>(listeners)) {
                l.onLocationChanged(location);
            }
            if (option.isOnceLocation() || option.getInterval() <= 0) {
                started = false;
            } else if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    /**
     * The context is ignored here; the SDK's client needs it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return last;
    }

    /**
     * Empty in this stub; the SDK's client uses this to keep locating as a foreground service that
     * shows the given notification.
     */
    public void enableBackgroundLocation(int id, Notification notification) {
    }

    public void disableBackgroundLocation(boolean removeNotification) {
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    static AMapLocation fix() {
        AMapLocation location = new AMapLocation("gps");
        double[] p = Places.position();
        if (p == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("定位失败: no position set");
            return location;
        }
        location.setLatitude(p[0]);
        location.setLongitude(p[1]);
        location.setErrorCode(0);
        location.setTime(System.currentTimeMillis());
        // Every fix here has the same accuracy and GPS type, whatever the place, unlike the SDK's
        // measured fixes.
        location.setAccuracy(30f);
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        location.setCountry("中国");
        Places.Place city = Places.cityAt(p[0], p[1]);
        if (city != null) {
            location.setProvince(city.province);
            location.setCity(city.name);
            location.setCityCode(city.cityCode);
            location.setAdCode(city.adCode);
        }
        List<Places.Place> near = Places.nearby(p[0], p[1], 3000);
        if (!near.isEmpty()) {
            Places.Place n = near.get(0);
            location.setDistrict(n.district);
            location.setStreet(n.street);
            location.setNumber(n.number);
            location.setPoiName(n.name);
            location.setAddress((n.province == null ? "" : n.province.equals(n.city) ? "" : n.province) + n.city + n.district + n.address);
        }
        return location;
    }
}
