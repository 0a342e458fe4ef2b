/*
 * Base class for location providers that holds the option and listener subclasses read, and gates
 * every start on location permission. location() checks coarse location permission, which is
 * treated as granted below Android 6.0. If the permission is held, it stores the option and
 * listener and calls the subclass's startLocation. Otherwise it opens the permission activity and
 * continues, or reports error 12, from that activity's callback.
 */
package com.eldabex.app.lib.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public abstract class SYLocationClient {

    /**
     * Public and mutable. Subclass callbacks read both fields when a fix arrives, and realLocation
     * sets them together just before startLocation.
     */
    public SYLocationListener locationListener;
    public SYLocationClientOption locationClientOption;

    public abstract void stopLocation();

    public abstract void startLocation();

    public abstract void onDestroy();

    public abstract boolean isStarted();

    public final void setLocationListener(SYLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public final void setLocationOption(SYLocationClientOption locationOption) {
        this.locationClientOption = locationOption;
    }

    /**
     * Returns false whenever the permission is missing, so location() does not start directly. The
     * start, or the error report, then happens later in the permission callback.
     */
    private boolean checkPermission(final Context context, final SYLocationClientOption locationOption, final SYLocationListener locationListener) {
        boolean hasGPSPermission = true;
        // Android 6.0 请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                hasGPSPermission = false;
                SYLocationPermissionActivity.startSyLocationPermissionActivity(context, new SYLocationPermissionActivity.SyLocationPermissionListener() {
                    @Override
                    public void permission(boolean has) {
                        if (has) {
                            realLocation(locationOption, locationListener);
                        } else {
                            final SYLocation location = new SYLocation();
                            // Denial is reported as an SYLocation carrying error code 12 and a
                            // message. The listener passed to location() is called without a null
                            // check, so it must not be null.
                            location.setErrorCode(12);
                            location.setErrorInfo("缺少定位权限,请检查是否配置定位权限,并在安全软件和设置中给应用打开定位权限");
                            locationListener.onLocationChanged(location);
                        }
                        // Clears the static listener after each answer so the permission activity
                        // no longer holds this callback.
                        SYLocationPermissionActivity.unregisterLocationPermissionListener();
                    }
                });
            }
        }
        return hasGPSPermission;
    }

    public final void location(Context mContext, SYLocationClientOption option, SYLocationListener listener) {
        if (checkPermission(mContext, option, listener)) {
            realLocation(option, listener);
        }
    }

    public final void realLocation(SYLocationClientOption option, SYLocationListener listener) {
        // The order matters: subclasses read both the option and the listener inside startLocation
        // and its callbacks, so both must be set first.
        setLocationOption(option);
        setLocationListener(listener);
        startLocation();
    }

}
