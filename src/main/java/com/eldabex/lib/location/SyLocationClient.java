/*
 * Base for location clients: location() checks coarse-location permission, then realLocation
 * stores the option and listener in public fields and calls the subclass's startLocation. On
 * Android 6 and later without the permission, location() returns at once. The flow then resumes in
 * the permission activity's callback, which either starts location or sends error code 12 to the
 * listener. Subclasses read locationClientOption and locationListener in startLocation and on each
 * fix, so both must be set first.
 */
package com.eldabex.lib.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.eldabex.app.lib.location.SYLocation;

public abstract class SyLocationClient {
    /**
     * Public, so subclasses read it both while starting and on each fix.
     */
    public SyLocationClientOption locationClientOption;
    public SyLocationListener locationListener;

    public final void setLocationListener(SyLocationListener locationListener){
        this.locationListener=locationListener;
    }
    public final void setLocationOption(SyLocationClientOption locationClientOption){
        this.locationClientOption=locationClientOption;
    }
    public abstract void startLocation();
    public abstract void stopLocation();
    public abstract void onDestroy();
    public abstract boolean isStarted();

    //检查定位权限
    private boolean checkPermission(
            final Context context, final SyLocationClientOption locationOption,
            final SyLocationListener locationListener
    ) {
        boolean perssionTag=true;
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M
                &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
        ) {
            perssionTag=false;
            SyLocationPermissionActivity.startSyLocationPermissionActivity(context, new SyLocationPermissionActivity.SyLocationPermissionListener() {
                @Override
                public void permission(boolean hasPermssion) {
                    if (hasPermssion) {
                        // Granted: continues on the same path location() would have taken.
                        realLocation(locationOption, locationListener);
                    }
                    else {
                        SYLocation syLocation = new SYLocation();
                        // Denied: the listener receives one SYLocation that carries only error
                        // code 12 and this message, and no client is started.
                        syLocation.setErrorCode(12);
                        syLocation.setErrorInfo("缺少定位权限,请检查是否配置定位权限,并在安全软件和设置中给应用打开定位权限");
                        locationListener.onLocationChanged(syLocation);
                    }
                    // Cleared after either outcome, so the static slot no longer keeps this client
                    // and listener reachable.
                    SyLocationPermissionActivity.unregisterLocationPermissionListener();
                }
            });
        }
        return perssionTag;
    }

    public final void location(
            final Context context, final SyLocationClientOption locationOption,
            final SyLocationListener locationListener
    ) {
        if (checkPermission(context, locationOption, locationListener)) {
            realLocation(locationOption, locationListener);
        }
    }

    /**
     * Order matters: startLocation reads the option and listener stored by the two setters.
     */
    public final void realLocation(SyLocationClientOption locationOption, SyLocationListener locationListener) {
        setLocationOption(locationOption);
        setLocationListener(locationListener);
        startLocation();
    }

}
