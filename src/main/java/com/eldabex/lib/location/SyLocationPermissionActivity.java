/*
 * Turns a coarse-location permission request into a callback. startSyLocationPermissionActivity
 * stores the listener in a static field and launches this activity, which requests the permission
 * in onCreate, reports the outcome and finishes. Only one listener can wait at a time, because a
 * new start replaces the stored one.
 */
package com.eldabex.lib.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

public class SyLocationPermissionActivity extends Activity {

    /**
     * Static, so the listener carries over from the caller into the new activity instance; the
     * listener clears it itself through unregisterLocationPermissionListener.
     */
    private static SyLocationPermissionListener locationPermissionListener;
    private final int WRITE_COARSE_LOCATION_REQUEST_CODE = 101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, WRITE_COARSE_LOCATION_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermission=false;
        if (requestCode == WRITE_COARSE_LOCATION_REQUEST_CODE) {
            // An empty grantResults, as when the request is cancelled, or a different request code
            // leaves hasPermission false.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasPermission=true;
            }
        }
        if (locationPermissionListener != null) {
            locationPermissionListener.permission(hasPermission);
        }
        finish();
    }

    interface SyLocationPermissionListener {
        void permission(boolean hasPermssion);
    }

    public static void startSyLocationPermissionActivity(
            Context context,SyLocationPermissionListener syLocationPermissionListener) {
        Intent intent = new Intent();
        intent.setClass(context, SyLocationPermissionActivity.class);
        // Needed because callers may pass a non-Activity context, and Android requires a new task
        // to start an activity from one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stored before startActivity, so the listener is in place before any result can arrive.
        setLocationPermissionListener(syLocationPermissionListener);
        context.startActivity(intent);

    }


    public static void setLocationPermissionListener(SyLocationPermissionListener syLocationPermissionListener) {
        locationPermissionListener = syLocationPermissionListener;
    }

    public static void unregisterLocationPermissionListener() {
        locationPermissionListener = null;

    }


}
