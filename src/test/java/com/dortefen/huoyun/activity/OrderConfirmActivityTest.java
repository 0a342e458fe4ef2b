/*
 * Opens the legacy confirm page with a start contact, one destination, a time and car type 2 as
 * intent extras. It checks the fee shown against the price the backend gives for the same route
 * when asked directly. It then taps confirm and follows the order id on the started sending page
 * back to the backend. The stub server is stopped after each test.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.model.Contact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy confirm page prices the route at the server, creates the order there on
 * confirm, and goes on to the sending page with the new order's id.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    @Test
    public void confirmedOrderIsCreatedAndSent() throws Exception {
        String uid = TestUsers.login("13800001401");
        Contact start = new Contact(new AddressBean(1L, "东门", "天安门广场", "1", 39.9042, 116.4074));
        start.setPhone("13800001401");
        ArrayList<Contact> ends = new ArrayList<Contact>();
        ends.add(new Contact(new AddressBean(2L, "北门", "中关村", "1", 39.9834, 116.3162)));
        final OrderConfirmActivity page = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                        .putExtra("startContact", start).putExtra("destContactList", ends)
                        .putExtra("time", "2026-12-16 10:00").putExtra("cx", 2)).setup().get();
        // Uses the same car type and coordinates as the extras, so this total is the figure the
        // page should show after a ￥ sign.
        String expected = new org.json.JSONObject(TestUsers.post("api/guest/order/getprice",
                "chexing=2&s_lat=39.9042&s_lng=116.4074&e_lat=39.9834&e_lng=116.3162"))
                .getJSONObject("data").getJSONObject("choose_mode").optString("totalPrice");
        // Waiting on the page's flag rather than on the text means the fee is read only after the
        // price reply has been applied.
        TestBackend.idleUntil(() -> page.priceFetched);
        assertEquals("￥" + expected, ((TextView) page.findViewById(R.id.txt_order_fee)).getText().toString());

        page.findViewById(R.id.btn_quedingxiadan).performClick();

        // The page finishes after the create reply has come back and the sending page has been
        // started, so waiting for finishing waits for the order to exist.
        TestBackend.idleUntil(page::isFinishing);
        Intent sending = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderSendingActivity.class.getName(), sending.getComponent().getClassName());
        // The id travels as a long extra, and 0 is the default when it is absent. The detail
        // lookup then shows that the backend holds an order with this id for this user.
        String orderId = String.valueOf(sending.getLongExtra("orderid", 0));
        assertNotNull(OrderTestOrders.detail(uid, orderId));
        assertTrue(page.order.getOrderId().equals(orderId));
    }
}
