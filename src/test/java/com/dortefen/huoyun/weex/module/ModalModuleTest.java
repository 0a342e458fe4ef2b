/*
 * Checks that the "modal" module answers a Weex page through the app's own dialogs. Alert and
 * confirm appear as tagged dialog fragments on a FragmentActivity and are closed by pressing a
 * button, toast shows a toast, and loading adds or removes a fragment tagged "loading". Each test
 * uses one recorder that collects replies in order, so every index below matches the number of
 * calls made so far.
 */
package com.dortefen.huoyun.weex.module;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.dialogfragment.CustomDialogFragment;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "modal" module shows the app's own loading, alert, confirm and toast for a Weex page and
 * hands the button pressed back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModalModuleTest {

    /**
     * Pairs alternating strings into a map, as in the map test but with Object values, the type
     * the modal calls are handed here.
     */
    private static Map<String, Object> param(String... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Returns the data field of the i-th reply, which for a confirm names the button pressed.
     */
    private static Object result(InteractiveModuleTest.Recorder callback, int i) {
        return ((Map<?, ?>) callback.results.get(i)).get("data");
    }

    @Test
    public void dialogsAnswerWithTheButtonPressed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(host);
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();

        page.callModuleMethod("modal", "alert", param("title", "提示", "message", "司机已接单"), callback);
        TestUsers.confirm(host, "common");
        // An alert only acknowledges, so the test checks that exactly one reply arrived and not
        // what it holds.
        assertEquals(1, callback.results.size());

        page.callModuleMethod("modal", "confirm", param("title", "取消订单", "message", "确定取消吗"), callback);
        TestUsers.confirm(host, "common");
        assertEquals("ok", result(callback, 1));
        // This confirm has no title but does have a cancel title. It is closed with its negative
        // button, which must report "cancel" as the third reply.
        page.callModuleMethod("modal", "confirm", param("message", "确定取消吗", "cancelTitle", "再想想"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialogFragment confirm = (CustomDialogFragment) host.getSupportFragmentManager().findFragmentByTag("common");
        confirm.getAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", result(callback, 2));

        // No callback is passed for a toast, so the check reads the latest toast text instead.
        page.callModuleMethod("modal", "toast", param("message", "已复制"));
        assertEquals("已复制", TestUsers.latestToast());
    }

    @Test
    public void loadingIsShownAndDismissedOnRequest() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(host);
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
        Map<String, Object> show = new HashMap<>();
        show.put("show", true);
        page.callModuleMethod("modal", "loading", show, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("loading"));

        // The same map is reused with show set to false. The second call must remove the fragment,
        // and both calls must be answered.
        show.put("show", false);
        page.callModuleMethod("modal", "loading", show, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("loading") == null);
        assertEquals(2, callback.results.size());
    }
}
