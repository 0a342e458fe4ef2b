/*
 * Builds the same two-place order in two forms. One is the bean the confirm page receives. The
 * other is the order created at the server through the guest create endpoint, using car type 2 and
 * the same start and end coordinates. Tests use the bean to drive pages and the returned server id
 * to read the order back.
 */
package com.dortefen.huoyun.activity;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderPriceBean;

import java.math.BigDecimal;
import java.util.Collections;

/**
 * A two-place order with car type 2 (中面包车) in Beijing, as the app builds it and as the server
 * holds it.
 */
final class OrderTestData {

    private OrderTestData() {
    }

    /**
     * Start is 39.9042, 116.4074 and the one destination is 39.9834, 116.3162. These are the
     * coordinates `createOrder` also sends. Order mode "0", time "现在" and a paid price of 56.5
     * fill the remaining fields the confirm page reads.
     */
    static OrderDetailsBean twoPlaceOrder() {
        OrderDetailsBean order = new OrderDetailsBean();
        order.setCarTypeId(2L);
        order.setStartContact(new AddressBean(1L, "东门", "天安门广场", "1", 39.9042, 116.4074));
        order.getStartContact().setPhone("13800000301");
        order.setDestContacts(Collections.singletonList(new AddressBean(2L, "北门", "中关村", "1", 39.9834, 116.3162)));
        order.setmOrderMode("0");
        order.setExecuteTime("现在");
        OrderPriceBean price = new OrderPriceBean();
        price.setRealPayPrice(new BigDecimal("56.5"));
        order.setPriceBean(price);
        return order;
    }

    static String createOrder(String uid) throws Exception {
        // Returns `data.orderid` from the server's answer. It throws if the answer lacks `data`.
        return JSON.parseObject(TestUsers.post("api/guest/createorder", "uid=" + uid
                + "&chexing=2&s_lat=39.9042&s_lng=116.4074&e_lat=39.9834&e_lng=116.3162&addrName=天安门广场"))
                .getJSONObject("data").getString("orderid");
    }
}
