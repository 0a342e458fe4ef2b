/*
 * Asks PermissionUtils for the camera and microphone from a plain Activity, then builds the
 * PermissionRequestActivity that the request started. The test calls that activity's
 * onRequestPermissionsResult with one grant and one denial. Both callback methods append to one
 * list, so the test checks outcome and order together: CAMERA granted first, then RECORD_AUDIO
 * denied.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.eldabex.permissionlib.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A permission asked for from an activity that holds no support fragments: the user's answer
 * reaches the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void answerFromAPlainActivityReachesTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A final list, so the anonymous callback can add to it; entries read "granted X" or
        // "denied X".
        final List<String> heard = new ArrayList<String>();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionUtils.requestPermissions(activity, new PermissionUtils.PermissionCallback() {
            @Override
            public void granted(String permission) {
                heard.add("granted " + permission);
            }

            @Override
            public void deniedNoAsk(String permission) {
                heard.add("denied " + permission);
            }
        }, asked);

        Intent started = shadowOf(app).getNextStartedActivity();
        PermissionRequestActivity relay = Robolectric.buildActivity(PermissionRequestActivity.class, started).setup().get();
        // The camera is also granted on the application, so a check of the granted state agrees
        // with the answer passed in below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        relay.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("granted " + Manifest.permission.CAMERA, "denied " + Manifest.permission.RECORD_AUDIO), heard);
    }
}
