/*
 * Creates an order in state 5 for a logged-in test user and opens OrderDetailActivity on that
 * order. Once the activity has put its own fragment in layout_fragment_content, the test replaces
 * it with an OrderInprogressFragment built from the server's order detail. The fragment's view
 * tree is then searched for the driver's name and both transporting strings. The activity
 * controller is kept in a field so @After can run it down to destroy after each test.
 */
package com.dortefen.huoyun.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.model.InprogressOrder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

/**
 * The older in-progress page, hosted by the order detail, shows the server's order and driver.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderInprogressFragmentTest {

    private static OrderInprogressFragment show(OrderDetailActivity activity, String uid, String orderId) throws Exception {
        // Waits until the activity has placed its own fragment, so the replace below happens after
        // that placement.
        TestBackend.idleUntil(() -> shown(activity) != null);
        // The detail is fetched fresh and converted from fastjson to org.json, because
        // InprogressOrder parses an org.json object.
        InprogressOrder order = new InprogressOrder(new JSONObject(OrderTestOrders.detail(uid, orderId).toJSONString()));
        OrderInprogressFragment page = OrderInprogressFragment.newInstance(order);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_content, page).commitNow();
        return page;
    }

    /** The order detail takes the app's order events (a push's refresh) and reloads while it is open. */
    private ActivityController<OrderDetailActivity> page;

    @After
    public void closePage() {
        if (page != null) {
            // Runs only when a test opened the page, and walks the lifecycle in order from pause
            // through stop to destroy.
            page.pause().stop().destroy();
        }
    }

    private OrderDetailActivity open(String orderId) {
        // The intent carries the order id, so setup opens the activity on that order.
        page = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup();
        return page.get();
    }

    /**
     * Returns whatever fragment currently fills the content container, or null while it is still
     * empty.
     */
    private static Fragment shown(OrderDetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
    }

    @Test
    public void orderInTransitShowsTheDriverAndState() throws Exception {
        String uid = TestUsers.login("13800001501");
        String orderId = OrderTestOrders.createIn(uid, 5);
        // The driver's name is read from the same detail the page will show, so the check follows
        // the backend's data.
        String driver = OrderTestOrders.detail(uid, orderId).getString("drivername");
        OrderDetailActivity activity = open(orderId);

        OrderInprogressFragment page = show(activity, uid, orderId);
        assertTrue(hasText(page, driver));
        assertTrue(hasText(page, activity.getString(R.string.tv_transporting)));
        assertTrue(hasText(page, activity.getString(R.string.tv_transporting_to_x)));
    }

    private static boolean hasText(Fragment page, String text) {
        return hasText(page.getView(), text);
    }

    /**
     * Depth-first search: returns true when this view is a TextView whose text contains the
     * string, or when any descendant matches. It uses substring matching, so labels with
     * surrounding text also count. A null view, or a view that is neither a TextView nor a group,
     * yields false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
