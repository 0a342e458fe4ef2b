/*
 * Logs a user in, builds an order with car type 2, one start and one stop, order mode "0" and a
 * total of 1, and opens the estimate detail page for it. A coupon result is then handed to the
 * page as the picker would return it. The backend is asked for the same price with coupon_id=0,
 * and the test waits until the page's extra-distance field shows the server's distancePrice
 * followed by the currency unit.
 */
package com.dortefen.huoyun.modules.estimateprice;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderPriceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * Picking a coupon on the estimate detail page asks the server for the price again and the
 * fee breakdown shows the server's figures and the route's length.
 */
@RunWith(RobolectricTestRunner.class)
public class EstimatePriceActivityTest {

    @Test
    public void choosingACouponShowsTheServersFeeBreakdown() throws Exception {
        String uid = TestUsers.login("13800000305");
        OrderDetailsBean order = new OrderDetailsBean();
        order.setCarTypeId(2L);
        order.setStartContact(new AddressBean(1L, "", "天安门广场", "1", 39.9042, 116.4074));
        order.setDestContacts(Collections.singletonList(new AddressBean(2L, "", "中关村", "1", 39.9834, 116.3162)));
        order.setmOrderMode("0");
        order.setExecuteTime("现在");
        OrderPriceBean estimate = new OrderPriceBean();
        estimate.setTotalPrice(new BigDecimal("1"));
        order.setPriceBean(estimate);
        // newIntent packs the order into the launch intent, and setup runs the page through its
        // start-up lifecycle before any field is read.
        EstimatePriceActivity page = Robolectric.buildActivity(EstimatePriceActivity.class,
                EstimatePriceActivity.newIntent(RuntimeEnvironment.getApplication(), order)).setup().get();
        final TextView extraDistance = page.findViewById(R.id.extradistance);

        // Request code 101 with RESULT_OK is how the page receives a chosen coupon. This coupon
        // has id "0", the same value sent as coupon_id in the direct query below.
        page.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("coupon", new CouponsBean("0", "0", "不使用优惠券")));

        // Uses the logged-in uid, car type 2, the order's coordinates and coupon_id=0, so it
        // should reach the same figures as the page's own request.
        JSONObject server = JSON.parseObject(TestUsers.post("api/guest/order/getprice", "uid=" + uid
                + "&chexing=2&s_lat=39.9042&s_lng=116.4074&e_lat=39.9834&e_lng=116.3162&coupon_id=0"))
                .getJSONObject("data").getJSONObject("choose_mode");
        final String expected = server.getString("distancePrice") + "元";
        // Polls until the field matches; the assertion after it reports both texts if they still
        // differ.
        TestBackend.idleUntil(() -> expected.equals(extraDistance.getText().toString()));
        assertEquals(expected, extraDistance.getText().toString());
        // the route's 11.7 km, in kilometres
        assertEquals("11.7公里", ((TextView) page.findViewById(R.id.distance)).getText().toString());
    }
}
