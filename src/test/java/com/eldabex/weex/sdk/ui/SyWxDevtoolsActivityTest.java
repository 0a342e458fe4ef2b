/*
 * The scan helper clicks the scan button and consumes the next started activity, which must be
 * ScanActivity. The open-type button clicked before it decides the type sent on. The scanner's
 * reply is fed to the devtools page with receiveResult. The test then checks the next started
 * activity, if any, and that the page is finishing; the empty case also reads the latest toast.
 */
package com.eldabex.weex.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.eldabex.weex.sdk.R;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The devtools page scans through its capture screen and opens the scanned address with the
 * chosen open type; an empty scan opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SyWxDevtoolsActivityTest {

    /** Taps scan and returns the capture request the page sent. */
    private static Intent scan(SyWxDevtoolsActivity devtools) {
        devtools.findViewById(R.id.btn_scan).performClick();
        // getNextStartedActivity consumes the queue, so later calls see only activities started
        // after the scan.
        Intent capture = shadowOf(devtools).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), capture.getComponent().getClassName());
        return capture;
    }

    @Test
    public void scannedAddressOpensWithTheChosenType() {
        SyWxDevtoolsActivity devtools = Robolectric.buildActivity(SyWxDevtoolsActivity.class).setup().get();
        // open_webview is chosen before scanning, which is why the open intent below carries
        // SY_WEEX_OPEN_WEBVIEW as its type.
        devtools.findViewById(R.id.open_webview).performClick();
        Intent capture = scan(devtools);

        // The scanner is only created, not started, and must already ask for write-storage at that
        // point.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, capture).create().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(scanner).getLastRequestedPermission().requestedPermissions);

        // The reply uses the zxing Scan action with the address under the Scan result extra.
        shadowOf(devtools).receiveResult(capture, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "https://webapp.example/weex/order.html"));

        Intent open = shadowOf(devtools).getNextStartedActivity();
        assertEquals(SyWxIndexActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://webapp.example/weex/order.html", open.getStringExtra("url"));
        assertEquals(SyWxIndexActivity.SY_WEEX_OPEN_WEBVIEW, open.getIntExtra("type", 0));
        assertTrue(devtools.isFinishing());
    }

    @Test
    public void emptyScanOpensNothing() {
        SyWxDevtoolsActivity devtools = Robolectric.buildActivity(SyWxDevtoolsActivity.class).setup().get();
        devtools.findViewById(R.id.open_weex).performClick();
        Intent capture = scan(devtools);

        // A cancelled result with no data: the page shows the empty-scan toast, starts nothing and
        // still finishes.
        shadowOf(devtools).receiveResult(capture, Activity.RESULT_CANCELED, null);

        assertEquals("扫描内容为空!", ShadowToast.getTextOfLatestToast());
        // Null means nothing was started after the capture request the scan helper consumed.
        assertNull(shadowOf(devtools).getNextStartedActivity());
        assertTrue(devtools.isFinishing());
    }
}
