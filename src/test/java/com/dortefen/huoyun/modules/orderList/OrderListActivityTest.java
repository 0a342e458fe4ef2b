package com.dortefen.huoyun.modules.orderList;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.adapter.OrderPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * D1: the order list shows the account's orders from the server, one tab per state.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Test
    public void tabsShowTheServersOrdersByState() throws Exception {
        String uid = TestUsers.login("13800001101");
        String running = OrderTestOrders.create(uid);
        String cancelled = OrderTestOrders.create(uid);
        TestUsers.post("api/guest/order/cancel", "uid=" + uid + "&orderid=" + cancelled + "&reason=计划有变");

        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("position", 0))
                .setup().get();
        final ViewPager pager = activity.findViewById(R.id.vp_content);

        TestBackend.idleUntil(() -> list(pager, 0).size() == 2);
        assertEquals(Arrays.asList(cancelled, running), list(pager, 0));

        pager.setCurrentItem(3);
        TestBackend.idleUntil(() -> list(pager, 3).size() == 1);
        assertEquals(Collections.singletonList(cancelled), list(pager, 3));
    }

    private static java.util.List<String> list(ViewPager pager, int page) {
        OrderPagerAdapter adapter = (OrderPagerAdapter) pager.getAdapter();
        if (adapter.getItem(page).getView() == null) {
            return Collections.emptyList();
        }
        ListView list = adapter.getItem(page).getView().findViewById(R.id.order_list);
        return OrderTestOrders.ids(list.getAdapter());
    }
}
