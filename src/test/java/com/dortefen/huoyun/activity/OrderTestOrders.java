package com.dortefen.huoyun.activity;

import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import stub.server.FreightServer;

/**
 * Orders of a test account on the backend stand-in, moved on as the driver would, and read back.
 */
public final class OrderTestOrders {

    private OrderTestOrders() {
    }

    public static String create(String uid) throws Exception {
        return create(uid, "");
    }

    /** With more form fields, e.g. "&receipt=4" for a receipt to bring back. */
    public static String create(String uid, String moreForm) throws Exception {
        return JSON.parseObject(TestUsers.post("api/guest/createorder", "uid=" + uid
                + "&chexing=2&s_lat=39.9042&s_lng=116.4074&e_lat=39.9834&e_lng=116.3162&addrName=天安门广场" + moreForm))
                .getJSONObject("data").getString("orderid");
    }

    /** Creates an order and lets the driver move it to the given state (1 accepted, 5 in transit, 6 done). */
    public static String createIn(String uid, int state) throws Exception {
        return createIn(uid, state, "");
    }

    public static String createIn(String uid, int state, String moreForm) throws Exception {
        String orderId = create(uid, moreForm);
        for (int i = 0; i < 10 && FreightServer.advanceOrder(orderId) < state; i++) {
            // the driver's next step
        }
        return orderId;
    }

    /** The order as the server answers its detail. */
    public static JSONObject detail(String uid, String orderId) throws Exception {
        return JSON.parseObject(TestUsers.post("api/guest/order/detail", "uid=" + uid + "&orderid=" + orderId))
                .getJSONObject("data");
    }

    /** Taps the n-th row of a LinearListView (rows carry click listeners, dividers do not). */
    public static void tapRow(ViewGroup list, int row) {
        for (int i = 0, n = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).hasOnClickListeners() && n++ == row) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    public static List<String> ids(ListAdapter adapter) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof OrderBean) {
                ids.add(((OrderBean) adapter.getItem(i)).getOrderId());
            }
        }
        return ids;
    }
}
