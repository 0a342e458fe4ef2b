/*
 * Opens the older sending page for an order just created at the server and presses cancel. It then
 * checks two things: the next page is `FragmentTabPager` with tab 1, and the server reports the
 * order in state 7.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cancelling on the legacy sending page cancels the order at the server and goes back to the
 * order list tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSendingActivityTest {

    @Test
    public void cancelCancelsTheOrderAtTheServer() throws Exception {
        String uid = TestUsers.login("13800000322");
        // Creates the order directly at the server, so the page works on a real order id.
        String orderId = OrderTestData.createOrder(uid);
        // This page takes the order id as a long extra, unlike the pages that take it as a string.
        final OrderSendingActivity sending = Robolectric.buildActivity(OrderSendingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderSendingActivity.class).putExtra("orderid", Long.parseLong(orderId)))
                .setup().get();

        sending.findViewById(R.id.btn_cancleorder).performClick();
        // Cancelling goes through the server, so the next page opens only after its answer.
        TestBackend.idleUntil(() -> shadowOf(sending).peekNextStartedActivity() != null);

        Intent next = shadowOf(sending).getNextStartedActivity();
        assertEquals(FragmentTabPager.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("whichFragment", -1));
        // The test expects state 7 at the server after the cancel.
        assertEquals(7, JSON.parseObject(TestUsers.post("api/guest/order/detail", "uid=" + uid + "&order_id=" + orderId))
                .getJSONObject("data").getIntValue("orderstate"));
    }
}
