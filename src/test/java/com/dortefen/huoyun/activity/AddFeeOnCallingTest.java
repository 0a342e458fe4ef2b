/*
 * Covers adding a tip while drivers are being called. A logged-in user's order is opened on the
 * calling page, which waits for the server's first answer before the tip dialog can list tips. The
 * test picks a tip in that dialog and confirms. It then reads the server's order list, where index
 * 0 is the newest order and index 1 the first one, to check the new order's tip, the first order's
 * state and the coupon carried over.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.dialogfragment.AddFeeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * A tip picked while drivers are being called sends the order out again with that tip and the first
 * one's coupon, in place of the first.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFeeOnCallingTest {

    @Test
    public void pickedTipSendsTheOrderAgainWithIt() throws Exception {
        final String uid = TestUsers.login("13800000307");
        final String orderId = OrderTestData.createOrder(uid);
        OrderDetailsBean order = OrderTestData.twoPlaceOrder();
        order.setOrderId(orderId);
        final OrderSendingVirtualActivity calling = Robolectric.buildActivity(OrderSendingVirtualActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderSendingVirtualActivity.class).putExtra("orderbean", order))
                .setup().get();
        // Allows clicks through the click guard aspect, so the performClick calls below reach
        // their listeners.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        // the first answer about the order (its title shows) brings the server's tips: 5, 10, 20
        final TextView title = calling.findViewById(R.id.notify_driver_title);
        TestBackend.idleUntil(() -> title.length() > 0);

        // Clicks the tip button again on each poll until the dialog exists and its grid holds
        // three tips. An early click may come before the dialog can show them.
        TestBackend.idleUntil(() -> {
            calling.findViewById(R.id.btn_add_fee).performClick();
            AddFeeDialog dialog = (AddFeeDialog) calling.getSupportFragmentManager().findFragmentByTag("addFee");
            return dialog != null && dialog.getDialog() != null
                    && ((GridView) dialog.getDialog().findViewById(R.id.gv_tips)).getAdapter().getCount() == 3;
        });
        AddFeeDialog dialog = (AddFeeDialog) calling.getSupportFragmentManager().findFragmentByTag("addFee");
        GridView tips = dialog.getDialog().findViewById(R.id.gv_tips);
        // Index 1 of the tips 5, 10 and 20 is 10, which the server's new order and the page's tip
        // label must both show.
        tips.performItemClick(tips.getAdapter().getView(1, null, tips), 1, 1);
        // Confirms the dialog tagged "addFee", which sends the order out again.
        TestUsers.confirm(calling, "addFee");

        // The newest order on the server changes only once the order has been sent again.
        TestBackend.idleUntil(() -> !orderId.equals(latestOrder(uid).getString("orderid")));
        JSONObject again = latestOrder(uid);
        assertNotEquals(orderId, again.getString("orderid"));
        assertEquals(10, again.getIntValue("extprice"));
        assertEquals("10", ((TextView) calling.findViewById(R.id.tv_fee_num)).getText().toString());
        // it replaces the first order: only the new one is calling
        JSONObject first = JSON.parseObject(TestUsers.post("api/guest/order/list", "uid=" + uid)).getJSONArray("data").getJSONObject(1);
        assertEquals(orderId, first.getString("orderid"));
        assertEquals(0, again.getIntValue("orderstate"));
        assertNotEquals(0, first.getIntValue("orderstate"));
        // it keeps the first order's coupon (the new user's), which stays off the list of usable ones
        assertNotEquals(0.0, first.getDoubleValue("couponPrice"), 0);
        assertEquals(first.getString("couponPrice"), again.getString("couponPrice"));
        // The state=3 query returns no coupons for this user.
        assertEquals(0, JSON.parseObject(TestUsers.post("api/guest/couponslist", "uid=" + uid + "&state=3")).getJSONArray("data").size());
    }

    /**
     * Takes entry 0 of the server's order list, which these checks treat as the newest order.
     */
    private static JSONObject latestOrder(String uid) throws Exception {
        return JSON.parseObject(TestUsers.post("api/guest/order/list", "uid=" + uid)).getJSONArray("data").getJSONObject(0);
    }
}
