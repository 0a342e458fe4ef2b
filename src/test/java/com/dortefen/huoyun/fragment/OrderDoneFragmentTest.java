package com.dortefen.huoyun.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.model.Order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older finished-order page, hosted by the order detail page, shows the server's finished
 * order: totals, route, fee lines and the driver, who can be called; a not yet commentable order has
 * no comment action.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDoneFragmentTest {

    /** The order detail takes the app's order events (a push's refresh) and reloads while it is open. */
    private ActivityController<OrderDetailActivity> page;

    @After
    public void closePage() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void showsTheFinishedOrderAndItsDriver() throws Exception {
        String uid = TestUsers.login("13800001901");
        String orderId = OrderTestOrders.createIn(uid, 6);
        JSONObject detail = OrderTestOrders.detail(uid, orderId);
        Order order = new Order(new org.json.JSONObject(detail.toJSONString()));

        page = Robolectric.buildActivity(OrderDetailActivity.class).setup();
        OrderDetailActivity activity = page.get();
        OrderDoneFragment fragment = new OrderDoneFragment();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment_content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("订单总额：" + detail.getString("total_price") + "元", text(fragment, R.id.txtfee_total));
        assertEquals(detail.getString("drivername"), text(fragment, R.id.txt_name));
        String plate = detail.getString("lpnum");
        // The plate is shown masked: its 2nd and 3rd characters become "**".
        assertEquals(plate.charAt(0) + "**" + plate.substring(3), text(fragment, R.id.txt_cpnum));
        assertEquals(2, ((android.widget.ListView) fragment.getView().findViewById(R.id.list_detaildone_endaddress)).getAdapter().getCount());
        assertEquals(4, ((android.widget.ListView) fragment.getView().findViewById(R.id.list_feedetail)).getAdapter().getCount());
        assertEquals(activity.getString(R.string.pingjia), text(fragment, R.id.locationbtn));
        assertTrue(fragment.getView().findViewById(R.id.locationbtn).hasOnClickListeners()); // comment state 1: to rate
        assertTrue(fragment.getView().findViewById(R.id.layout_orderDetail_dirverInfo).isShown());

        // The call button offers the driver's number, checked against the order's driver first.
        fragment.getView().findViewById(R.id.callbtn).performClick();
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("common") != null);
        TestUsers.confirm(activity, "common");
        assertEquals("tel:" + order.getDriver().getPhone(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static String text(OrderDoneFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
