/*
 * Drives the older order list with pull-to-refresh for a newly logged-in account. The first
 * refresh finds no orders and shows the empty view. Two orders are then created through the
 * backend, and a second refresh lists both, newest first, and hides the empty view.
 */
package com.dortefen.huoyun.activity;

import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.views.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The older order list loads the account's orders from the server when pulled down, and shows
 * its empty view while there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void pullLoadsTheServersOrdersAndEmptyViewFollowsTheList() throws Exception {
        String uid = TestUsers.login("13800001209");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final XListView list = activity.findViewById(R.id.order_list);
        final View empty = activity.findViewById(R.id.layout_noorder);

        // The account is new, so this refresh returns nothing and the empty view is the only sign
        // that the load finished.
        list.startRefresh();
        TestBackend.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.orderAdapter.getCount());

        String first = OrderTestOrders.create(uid);
        String second = OrderTestOrders.create(uid);
        // The first refresh is ended before the next one is started, so the second pull reloads
        // from the backend.
        list.stopRefresh();
        list.startRefresh();
        TestBackend.idleUntil(() -> activity.orderAdapter.getCount() == 2);
        // The newest order comes first: second before first.
        assertEquals(Arrays.asList(second, first), OrderTestOrders.ids(activity.orderAdapter));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
