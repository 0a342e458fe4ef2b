/*
 * Thin wrappers that start a runtime permission request for a support Fragment or an Activity;
 * nothing here calls PermissionCallbacks.
 */
package com.ralsario.imsdk.ui.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Runtime permission requests of the chat screens.
 */
public class PermissionUtils {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // The result goes to this fragment's onRequestPermissionsResult rather than its
        // activity's.
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
