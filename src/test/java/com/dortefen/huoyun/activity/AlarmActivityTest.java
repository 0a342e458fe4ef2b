/*
 * Opens the alarm page through the router with a driver, a car and an order id, then checks what
 * the page shows and how it dials. The helper routes from a plain host activity, waits until the
 * start intent appears, and builds the alarm activity from that intent so the route's extras reach
 * it. One test grants the phone permission before opening the page. The other denies it and feeds
 * a refusal back to the page by hand, to check that the dialer still opens.
 */
package com.dortefen.huoyun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm route shows the car and driver and the place of one fix; the call button opens
 * the dialer with 110 once the phone permission is answered, granted or refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    private static AlarmActivity openByRoute() throws Exception {
        // The host only serves as the context that the router's navigation starts from.
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ARouter.getInstance().build("/order/alarm").withString("driverName", "王师傅").withString("carInfo", "京A12345")
                .withString("orderId", "880001").navigation(host);
        // Navigation can finish on a later looper pass, so the test polls until a start intent has
        // been recorded.
        TestBackend.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AlarmActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void alarmShowsTheCarAndThePlaceAndDials110() throws Exception {
        // With the permission granted beforehand, the click can dial without a request step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        final AlarmActivity activity = openByRoute();
        // Waits until the location text is filled, which happens after the page has loaded.
        TestBackend.idleUntil(() -> ((TextView) activity.findViewById(R.id.location_tv)).length() > 0);

        // The page shows the car info and then the driver name, joined by a space.
        assertEquals("京A12345 王师傅", ((TextView) activity.findViewById(R.id.carinfo_tv)).getText().toString());
        activity.findViewById(R.id.call_tv).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://110", dial.getDataString());
    }

    @Test
    public void deniedPhonePermissionStillOpensTheDialer() throws Exception {
        // The denial makes the click ask for the permission first, instead of dialing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        AlarmActivity activity = openByRoute();

        activity.findViewById(R.id.call_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // nothing opens while the permission is being asked for
        assertFalse(shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_DIAL.equals(shadowOf(activity).peekNextStartedActivity().getAction()));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Clearing the recorded starts makes the next read below return only what follows the
        // answer.
        shadowOf(activity).clearNextStartedActivities(); // the permission request
        // Hands the page a refusal as the system would, using the request code and permissions the
        // page itself asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The dial intent has the same action and number as in the granted case.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://110", dial.getDataString());
    }
}
