/*
 * Grants the call permission to the Robolectric application, then has the "dialPhone" module dial
 * a real number and an empty string from one page, checking the started intent and the reply each
 * time. One recorder collects both replies, so index 0 belongs to the real number and index 1 to
 * the empty one.
 */
package com.dortefen.huoyun.weex.module;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Weex page has the "dialPhone" module call a number once the call permission is there; no
 * number is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DialPhoneModuleTest {

    @Test
    public void aNumberIsCalledWithThePermissionAndNoNumberIsRefused() {
        // The permission is granted before the first call, which is expected to start the
        // ACTION_CALL intent straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(host);
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();

        page.callModuleMethod("dialPhone", "dialPhone", "4001234567", callback);
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
        assertEquals("success", ((Map<?, ?>) callback.results.get(0)).get("result"));

        // An empty number must be answered with "failed". The null next activity shows that no
        // second intent was queued after the first was read.
        page.callModuleMethod("dialPhone", "dialPhone", "", callback);
        assertEquals("failed", ((Map<?, ?>) callback.results.get(1)).get("result"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
