package com.dortefen.huoyun.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.OrderDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * B10: the calling page polls the order; once a driver takes it, the order detail opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSendingVirtualActivityTest {

    static String createOrder(String uid) throws Exception {
        return JSON.parseObject(TestUsers.post("api/guest/createorder", "uid=" + uid
                + "&chexing=2&s_lat=39.9042&s_lng=116.4074&e_lat=39.9834&e_lng=116.3162&addrName=天安门广场"))
                .getJSONObject("data").getString("orderid");
    }

    @Test
    public void driverTakingTheOrderOpensTheOrderDetail() throws Exception {
        String uid = TestUsers.login("13800000302");
        String orderId = createOrder(uid);
        OrderDetailsBean order = OrderInfoConfirmActivityTest.twoPlaceOrder();
        order.setOrderId(orderId);
        final OrderSendingVirtualActivity calling = Robolectric.buildActivity(OrderSendingVirtualActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderSendingVirtualActivity.class).putExtra("orderbean", order))
                .setup().get();
        TestBackend.idleUntil(() -> true);
        assertEquals(null, shadowOf(calling).peekNextStartedActivity());

        FreightServer.advanceOrder(orderId);
        TestBackend.idleUntil(() -> shadowOf(calling).peekNextStartedActivity() != null);

        Intent next = shadowOf(calling).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("orderid"));
    }
}
