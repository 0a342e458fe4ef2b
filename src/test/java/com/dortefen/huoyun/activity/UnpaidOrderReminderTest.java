/*
 * Drives a user's order forward to the state the helper stops at, then asks a page to check for
 * unpaid orders before going on. With such an order the check shows an UnPaidDialog under the tag
 * "nopay" and does not run the go-on callback; without one it runs the callback and shows no
 * dialog.
 */
package com.dortefen.huoyun.activity;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.dialogfragment.UnPaidDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.server.FreightServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Before ordering, an unpaid finished order brings up the reminder instead of going on.
 */
@RunWith(RobolectricTestRunner.class)
public class UnpaidOrderReminderTest {

    @After
    public void tearDown() {
        // Stops the FreightServer that the logins and order calls started.
        FreightServer.stop();
    }

    private void finishUnpaidOrder(String uid) throws Exception {
        // The start address name and the JSON list of destinations are URL-encoded because they go
        // into a form body.
        String form = "uid=" + uid + "&chexing=3&s_lat=39.9087&s_lng=116.3975&addrName=" + URLEncoder.encode("天安门", "UTF-8")
                + "&addressend=" + URLEncoder.encode("[{\"addrName\":\"北京西站\",\"lat\":\"39.8946\",\"lng\":\"116.3214\"}]", "UTF-8");
        String orderId = JSON.parseObject(TestUsers.post("api/guest/createorder", form)).getJSONObject("data").getString("orderid");
        // The empty loop advances the order at most 20 times and stops as soon as its state
        // reaches 6 or more.
        for (int i = 0; i < 20 && FreightServer.advanceOrder(orderId) < 6; i++) {
        }
    }

    @Test
    public void anUnpaidFinishedOrderShowsTheReminder() throws Exception {
        finishUnpaidOrder(TestUsers.login("13800001202"));
        final CouponsActivity activity = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        // Set only if checkUnpaidOrders runs the go-on callback.
        final AtomicBoolean goOn = new AtomicBoolean();

        activity.checkUnpaidOrders(false, () -> goOn.set(true));

        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("nopay") instanceof UnPaidDialog);
        // The callback has not run, so ordering did not go on.
        assertFalse(goOn.get());
    }

    @Test
    public void withoutUnpaidOrdersOrderingGoesOn() throws Exception {
        TestUsers.login("13800001203");
        final CouponsActivity activity = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        final AtomicBoolean goOn = new AtomicBoolean();

        activity.checkUnpaidOrders(false, () -> goOn.set(true));

        TestBackend.idleUntil(goOn::get);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("nopay") == null);
    }
}
