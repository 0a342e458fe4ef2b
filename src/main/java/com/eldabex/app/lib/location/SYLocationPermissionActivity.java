/*
 * Requests location permission and reports the outcome through a static listener.
 * startSyLocationPermissionActivity stores the listener and launches the activity in a new task.
 * onCreate asks for coarse and fine location, and onRequestPermissionsResult reports the outcome,
 * then finishes. Because the listener is static, a second launch before the first answer replaces
 * the earlier listener.
 */
package com.eldabex.app.lib.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

/**
 * 申请定位权限的Activity
 */
public class SYLocationPermissionActivity extends Activity {
    /**
     * The request code lets onRequestPermissionsResult accept only the answer to this activity's
     * own request.
     */
    private final int WRITE_COARSE_LOCATION_REQUEST_CODE = 101;
    private static SyLocationPermissionListener locationPermissionListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(SYLocationPermissionActivity.this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                WRITE_COARSE_LOCATION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean has = false;
        // Only grantResults[0], the coarse location result, decides the outcome, so a denied fine
        // permission still reports true. An empty result array, as from a cancelled request,
        // counts as denied.
        if (requestCode == WRITE_COARSE_LOCATION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                has = true;
            }
        }
        // The null check covers a listener already cleared by unregisterLocationPermissionListener
        // or never set.
        if (locationPermissionListener != null) {
            locationPermissionListener.permission(has);
        }
        // Finishes on every outcome, so the activity lives only for one permission request.
        finish();
    }

    public static void startSyLocationPermissionActivity(Context context, SyLocationPermissionListener locationPermissionListener) {
        Intent intent = new Intent();
        intent.setClass(context, SYLocationPermissionActivity.class);
        //添加FLAG_ACTIVITY_NEW_TASK这个Flag
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The listener is stored before the activity starts, so it is in place when the result
        // arrives.
        setLocationPermissionListener(locationPermissionListener);
        // With the new-task flag set above, the context may be an application context rather than
        // an activity.
        context.startActivity(intent);
    }

    public static void setLocationPermissionListener(SyLocationPermissionListener locationPermissionListener) {
        SYLocationPermissionActivity.locationPermissionListener = locationPermissionListener;
    }

    public static void unregisterLocationPermissionListener() {
        SYLocationPermissionActivity.locationPermissionListener = null;
    }

    /**
     * Package-private, so only classes in this package, such as SYLocationClient, can pass a
     * callback.
     */
    interface SyLocationPermissionListener {
        void permission(boolean has);
    }
}
