/*
 * Covers the driver-choice flow against the stub backend. The first test creates a self-choose
 * order over the guest API, gives its id to OrderSendingVirtualActivity, and waits until that page
 * starts ChooseDriverActivity with the same order. The second test opens ChooseDriverActivity
 * directly and waits for the fragment tagged "driver" to list drivers. It then taps the first
 * row's choose button and reads the order back from the server, to confirm it is assigned to that
 * driver and has left state 0.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.OrderBean;
import com.dortefen.huoyun.fragment.ChooseDriverFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A self-chosen order goes from the calling page on to the choice; the drivers who can take
 * the order are listed; choosing one gives him the order on the server and opens the order detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseDriverActivityTest {

    @Test
    public void aSelfChosenOrderGoesOnToTheChoice() throws Exception {
        // The uid returned by login is sent as a form field with every later guest API call.
        String uid = TestUsers.login("13800000304");
        // Shenzhen offers the self-choose mode (0) at its estimate
        String orderId = JSON.parseObject(TestUsers.post("api/guest/createorder", "uid=" + uid
                + "&chexing=1&s_lat=22.5431&s_lng=114.0579&e_lat=22.54&e_lng=114.10&addrName=市民中心&order_mode_type=0"))
                .getJSONObject("data").getString("orderid");
        // twoPlaceOrder supplies the rest of the order. Only its id is replaced with the server's,
        // so the calling page works on an order the server knows.
        com.dortefen.huoyun.bean.OrderDetailsBean order = OrderTestData.twoPlaceOrder();
        order.setOrderId(orderId);
        final OrderSendingVirtualActivity calling = Robolectric.buildActivity(OrderSendingVirtualActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderSendingVirtualActivity.class).putExtra("orderbean", order))
                .setup().get();

        // peekNextStartedActivity only looks, so polling does not use up the intent.
        // getNextStartedActivity then takes it.
        TestBackend.idleUntil(() -> shadowOf(calling).peekNextStartedActivity() != null);
        Intent next = shadowOf(calling).getNextStartedActivity();
        assertEquals(ChooseDriverActivity.class.getName(), next.getComponent().getClassName());
        // The order travels as a serialized OrderBean under "order", the same key the second test
        // uses to open the chooser directly.
        assertEquals(orderId, ((OrderBean) next.getSerializableExtra("order")).getOrderId());
    }

    @Test
    public void choosingAListedDriverGivesHimTheOrder() throws Exception {
        String uid = TestUsers.login("13800000303");
        String orderId = OrderTestData.createOrder(uid);
        OrderBean order = new OrderBean();
        order.setOrderId(orderId);
        final ChooseDriverActivity choose = Robolectric.buildActivity(ChooseDriverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseDriverActivity.class).putExtra("order", order))
                .setup().get();

        // The fragment, its list view and the list's adapter appear at different moments. Each is
        // checked for null before the count is read.
        TestBackend.idleUntil(() -> {
            ChooseDriverFragment f = (ChooseDriverFragment) choose.getSupportFragmentManager().findFragmentByTag("driver");
            return f != null && f.driverList != null && f.driverList.getAdapter() != null && f.driverList.getAdapter().getCount() > 0;
        });
        ListView list = ((ChooseDriverFragment) choose.getSupportFragmentManager().findFragmentByTag("driver")).driverList;
        DriverBean first = (DriverBean) list.getAdapter().getItem(0);

        // Clicks are allowed on the ClickGuard aspect before the tap so that the button's handler
        // runs, as the contacts test also does before saving.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        // Row 0 is inflated fresh through getView(0, null, list) instead of being taken from the
        // list's children. Its button then exists even if the list has not been laid out, and it
        // is the row for first.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_choosehim).performClick();
        TestBackend.idleUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);

        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        com.alibaba.fastjson.JSONObject onServer = JSON.parseObject(TestUsers.post("api/guest/order/detail",
                "uid=" + uid + "&order_id=" + orderId)).getJSONObject("data");
        // A state above 0 and a sid equal to the chosen driver's together show that the choice
        // reached the server, not only that the next page opened.
        assertTrue(onServer.getIntValue("orderstate") > 0);
        assertEquals(first.getSid(), onServer.getString("sid"));
    }
}
