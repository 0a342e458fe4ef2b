/*
 * Sets up the activity and reads the permission request it made on start. It answers by calling
 * onRequestPermissionsResult directly, then idles the main looper before checking that the
 * activity is finishing. The reported answer is read as the last log entry under the permission
 * tag.
 */
package com.eldabex.app.lib.security.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The storage-permission relay asks for read-storage when it is missing, reports the
 * person's answer and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionActivityTest {

    @Test
    public void asksForStorageAndReportsTheAnswer() {
        CheckPermissionActivity activity = Robolectric.buildActivity(CheckPermissionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs anything the result handler posted to the main looper before the finishing and log
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        ShadowLog.LogItem last = null;
        // Keeps only the last entry, so earlier logs under the same tag don't affect the check.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SECUTITY_PERMISSION")) {
            last = item;
        }
        assertEquals("storage permission granted", last.msg);
    }
}
