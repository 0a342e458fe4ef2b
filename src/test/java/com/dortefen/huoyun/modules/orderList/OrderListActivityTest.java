/*
 * Checks the order list with orders created on the test backend. One user's orders are set up
 * through server calls, the list activity is opened on tab 0, and the test polls until the pager's
 * fragment shows the expected order ids. The row helper finds the adapter position of a given
 * order and builds a fresh row view. The row's buttons are then driven directly: pay starts a web
 * page, the claim button shows a dialog, and the red envelope button shows a fragment.
 */
package com.dortefen.huoyun.modules.orderList;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderDetailActivityTest;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.adapter.OrderPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order list shows the account's orders from the server, one tab per state; its rows pay,
 * report the insurance claim and share the red envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Test
    public void tabsShowTheServersOrdersByState() throws Exception {
        String uid = TestUsers.login("13800001101");
        String running = OrderTestOrders.create(uid);
        String cancelled = OrderTestOrders.create(uid);
        // Cancelling the second order gives the user one running and one cancelled order.
        TestUsers.post("api/guest/order/cancel", "uid=" + uid + "&orderid=" + cancelled + "&reason=计划有变");

        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("position", 0))
                .setup().get();
        final ViewPager pager = activity.findViewById(R.id.vp_content);

        TestBackend.idleUntil(() -> list(pager, 0).size() == 2);
        // Tab 0 shows both orders with the later-created, cancelled one first.
        assertEquals(Arrays.asList(cancelled, running), list(pager, 0));

        // Tab 3 is the tab that shows only cancelled orders. Its fragment loads when the pager
        // moves to it, hence the separate wait.
        pager.setCurrentItem(3);
        TestBackend.idleUntil(() -> list(pager, 3).size() == 1);
        assertEquals(Collections.singletonList(cancelled), list(pager, 3));
    }

    @Test
    public void rowActionsPayReportAndShareTheRedEnvelope() throws Exception {
        String uid = TestUsers.login("13800001123");
        String unpaid = OrderTestOrders.createIn(uid, 6);
        String rated = OrderTestOrders.createIn(uid, 6);
        // The second order is paid, rated and reported to insurance, while the first stays unpaid,
        // so the two rows show different buttons.
        FreightServer.markPaid(rated);
        TestUsers.post("api/guest/comment/create", "uid=" + uid + "&orderid=" + rated + "&score=5");
        TestUsers.post("api/guest/insurance/report", "uid=" + uid + "&orderid=" + rated);

        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("position", 0))
                .setup().get();
        final ViewPager pager = activity.findViewById(R.id.vp_content);
        TestBackend.idleUntil(() -> list(pager, 0).size() == 2);
        ListView list = ((OrderPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.order_list);

        View unpaidRow = row(list, unpaid);
        assertEquals(View.GONE, unpaidRow.findViewById(R.id.orderGetRedenvelope).getVisibility());
        unpaidRow.findViewById(R.id.btn_pay).performClick();
        // Paying opens a page whose data URI carries the unpaid-order URL in its "url" query
        // parameter, ending with the order id and app_source=2.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertTrue(pay.getData().getQueryParameter("url").endsWith("api/guest/order/unpaidorder?orderid=" + unpaid + "&app_source=2"));

        View ratedRow = row(list, rated);
        assertEquals(View.GONE, ratedRow.findViewById(R.id.btn_pay).getVisibility());
        ratedRow.findViewById(R.id.btn_claims_status).performClick();
        // The claim button fetches the claim state and shows it in a dialog tagged "common", which
        // must contain the accepted-report text.
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("common") != null);
        assertTrue(OrderDetailActivityTest.hasText(((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("common")).getDialog().getWindow().getDecorView(), "报案已受理"));

        ratedRow.findViewById(R.id.orderGetRedenvelope).performClick();
        // The red envelope button's result is a fragment tagged "orderadapter_grabRed". The test
        // ends once that fragment appears.
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("orderadapter_grabRed") != null);
    }

    /** The row the list's adapter makes for the order (rows are bound to the page's actions). */
    public static View row(ListView list, String orderId) {
        int position = 0;
        // Adapter items that aren't OrderBean, and orders with other ids, are skipped. The loop
        // stops at the first order whose id matches.
        while (!(list.getAdapter().getItem(position) instanceof com.dortefen.huoyun.bean.OrderBean)
                || !orderId.equals(((com.dortefen.huoyun.bean.OrderBean) list.getAdapter().getItem(position)).getOrderId())) {
            position++;
        }
        // Passing a null convertView makes the adapter build a new row bound to the order and its
        // actions.
        return list.getAdapter().getView(position, null, list);
    }

    private static java.util.List<String> list(ViewPager pager, int page) {
        OrderPagerAdapter adapter = (OrderPagerAdapter) pager.getAdapter();
        // A page whose fragment hasn't created its view yet counts as having no orders, so
        // idleUntil keeps polling instead of failing.
        if (adapter.getItem(page).getView() == null) {
            return Collections.emptyList();
        }
        ListView list = adapter.getItem(page).getView().findViewById(R.id.order_list);
        return OrderTestOrders.ids(list.getAdapter());
    }
}
