/*
 * Grants CAMERA up front, then starts a request through the static permissionRequest with code 7
 * and a callback that records what it hears. The activity is built from the intent that call
 * queued on the application. The result is fed back with CAMERA granted and storage denied. The
 * callback should hear only permissionDenied, with code 7 and the storage permission alone, and
 * the activity should finish.
 */
package com.eldabex.permissionlib;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A permission request relayed through PermissionRequestActivity; the caller hears which
 * permissions were refused for good (no rationale left to show).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActivityTest {

    @Test
    public void refusedPermissionsReachTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Each callback adds to this list: denied adds two entries, the others one each. Its size
        // therefore shows which callbacks ran.
        final List<Object> heard = new ArrayList<Object>();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionRequestActivity.permissionRequest(app, asked, 7, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                heard.add("granted");
            }

            @Override
            public void permissionCanceled(int requestCode) {
                heard.add("canceled " + requestCode);
            }

            @Override
            public void permissionDenied(int requestCode, List<String> denyList) {
                heard.add(requestCode);
                heard.add(denyList);
            }
        });
        // The relay activity is built from the intent permissionRequest started; its own request
        // must use code 7.
        Intent started = shadowOf(app).getNextStartedActivity();
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, started).setup().get();
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(7, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // A size of 2 means permissionDenied ran alone, since granted or canceled would add a
        // further entry.
        assertEquals(2, heard.size());
        assertEquals(7, heard.get(0));
        assertEquals(Collections.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE), heard.get(1));
        assertTrue(activity.isFinishing());
    }
}
