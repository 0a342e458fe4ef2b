/*
 * Fetches the first usable coupon for a total price of 100, then asks getprice itself with the
 * same route and that coupon to get the expected estimate. It builds an InprogressOrder with the
 * same car type and coordinates, and opens the legacy estimate page. It taps the coupon row,
 * checks that the chooser is started, and feeds the coupon back as the chooser's result. It then
 * waits for the page's repricing and compares the price and the saving with the server's answer.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.bean.OrderPriceBean;
import com.dortefen.huoyun.model.InprogressOrder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Collections;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the legacy estimate page a chosen coupon prices the route again at the server; the
 * server's estimate becomes the order's price and the saving it answers shows on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class EstimatePriceActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    @Test
    public void theServersEstimateWithTheChosenCouponShows() throws Exception {
        String uid = TestUsers.login("13800001301");
        // The data field holds a JSON array as a string. The first element is the coupon used
        // throughout.
        JSONObject couponJson = new org.json.JSONArray(com.alibaba.fastjson.JSON.parseObject(
                TestUsers.post("api/guest/choosecouponslist", "uid=" + uid + "&total_price=100")).getString("data")).getJSONObject(0);
        // the page's price request names no user, as it is sent here
        String route = "chexing=2&s_lat=39.9042&s_lng=116.4074&e_lat=39.9834,&e_lng=116.3162,"
                + "&coupon_id=" + couponJson.getString("discountid") + "&order_mode_type=0";
        com.alibaba.fastjson.JSONObject expected = com.alibaba.fastjson.JSON.parseObject(
                TestUsers.post("api/guest/order/getprice", route)).getJSONObject("data").getJSONObject("choose_mode");

        InprogressOrder order = new InprogressOrder();
        // Car type 2 and the start and end coordinates match the route above, so the server prices
        // the same trip.
        order.setCarTypeId(2L);
        order.setStartContact(new AddressBean(1L, "东门", "天安门广场", "1", 39.9042, 116.4074));
        order.setDestContacts(Collections.singletonList(new AddressBean(2L, "北门", "中关村", "1", 39.9834, 116.3162)));
        order.setmOrderMode("0");
        order.setExecuteTime("现在");
        // An empty OrderPriceBean gives the page a price object to fill.
        order.setPriceBean(new OrderPriceBean());
        final EstimatePriceActivity page = Robolectric.buildActivity(EstimatePriceActivity.class,
                EstimatePriceActivity.newIntent(RuntimeEnvironment.getApplication(), order)).setup().get();

        page.findViewById(R.id.rl_coupons_choose).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(ChooseCouponsActivity.class.getName(), chooser.getComponent().getClassName());
        // receiveResult delivers the result as if the chooser had finished, under the same
        // "coupon" key ChooseCouponsActivity returns.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("coupon", new CouponsBean(couponJson)));

        // The coupon alone is set at once. A non-zero zone id shows that the server's price answer
        // has also been applied.
        TestBackend.idleUntil(() -> page.orderDetails.getCoupons() != null && page.orderDetails.getZoneId() != 0);
        // compareTo is used because BigDecimal.equals also compares scale. For example, 100.0 and
        // 100.00 are equal by compareTo but not by equals.
        assertEquals(0, page.orderDetails.getPriceBean().getTotalPrice().compareTo(new BigDecimal(expected.getString("totalPrice"))));
        // The saving shows as "-", then the server's couponPrice, then "元". A couponPrice of 10
        // would read "-10元".
        assertEquals("-" + expected.getString("couponPrice") + "元",
                ((TextView) page.findViewById(R.id.txt_couponsamount)).getText().toString());
    }
}
