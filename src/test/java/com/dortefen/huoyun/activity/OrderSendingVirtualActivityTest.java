/*
 * Opens the calling page with a server-created order and lets it poll for a while, checking that
 * nothing opens while no driver has the order. The test then moves the order one step at the
 * server, as a driver taking it would. It waits until the order detail page opens with the same
 * order id.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.os.Looper;

import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.OrderDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calling page polls the order; once a driver takes it, the order detail opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSendingVirtualActivityTest {

    @Test
    public void driverTakingTheOrderOpensTheOrderDetail() throws Exception {
        String uid = TestUsers.login("13800000302");
        String orderId = OrderTestData.createOrder(uid);
        OrderDetailsBean order = OrderTestData.twoPlaceOrder();
        order.setOrderId(orderId);
        final OrderSendingVirtualActivity calling = Robolectric.buildActivity(OrderSendingVirtualActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderSendingVirtualActivity.class).putExtra("orderbean", order))
                .setup().get();
        // Twenty rounds of 400 ms of main-looper time, 8 s in all, let the page's polling run
        // several times. The 20 ms real sleep gives background request threads time to answer.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(20);
        }
        // No driver has the order yet, so polling must not have opened anything.
        assertNull(shadowOf(calling).peekNextStartedActivity());

        // One step moves the order on at the server, so the next poll finds it taken.
        FreightServer.advanceOrder(orderId);
        TestBackend.idleUntil(() -> shadowOf(calling).peekNextStartedActivity() != null);

        Intent next = shadowOf(calling).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("orderid"));
    }
}
