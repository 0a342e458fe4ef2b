package com.dortefen.huoyun.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B6: submitting the confirm page creates the order on the server and opens the calling page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoConfirmActivityTest {

    static OrderDetailsBean twoPlaceOrder() {
        OrderDetailsBean order = new OrderDetailsBean();
        order.setCarTypeId(2L);
        order.setStartContact(new AddressBean(1L, "东门", "天安门广场", "1", 39.9042, 116.4074));
        order.getStartContact().setPhone("13800000301");
        order.setDestContacts(Collections.singletonList(new AddressBean(2L, "北门", "中关村", "1", 39.9834, 116.3162)));
        order.setmOrderMode("0");
        return order;
    }

    @Test
    public void submittingCreatesTheOrderOnTheServer() throws Exception {
        String uid = TestUsers.login("13800000301");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoConfirmActivity.class)
                .putExtra("order", twoPlaceOrder());
        final OrderInfoConfirmActivity confirm = Robolectric.buildActivity(OrderInfoConfirmActivity.class, intent).setup().get();

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        confirm.findViewById(R.id.makeOrderBtn).performClick();
        TestBackend.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderSendingVirtualActivity.class.getName(), next.getComponent().getClassName());
        String orderId = ((OrderDetailsBean) next.getSerializableExtra("orderbean")).getOrderId();
        JSONObject onServer = JSON.parseObject(TestUsers.post("api/guest/order/detail", "uid=" + uid + "&order_id=" + orderId))
                .getJSONObject("data");
        assertEquals(2, onServer.getIntValue("code"));
        assertEquals("天安门广场", onServer.getString("addrName"));
        assertEquals(39.9834, JSON.parseArray(onServer.getString("addressend")).getJSONObject(0).getDoubleValue("lat"), 1e-6);
        assertTrue(confirm.isFinishing());
    }
}
