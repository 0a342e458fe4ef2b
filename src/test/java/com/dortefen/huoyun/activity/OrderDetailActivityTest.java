/*
 * Opens order detail pages for orders the backend holds in given states and checks which fragment
 * fills the content area: cancelled, in transit with the driver's name, or finished with the
 * rating form. The rating test reaches the detail page from the order list's rate button and taps
 * stars with touch events at computed positions. It submits and reads the stored comment back from
 * the backend; a reopened page shows the rating fixed. Every page goes through open(), which
 * records its controller so closePages destroys it after the test.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.adapter.OrderPagerAdapter;
import com.dortefen.huoyun.fragment.OrderCanceledFragment;
import com.dortefen.huoyun.fragment.OrderFinishFragment;
import com.dortefen.huoyun.modules.orderList.OrderListActivity;
import com.dortefen.huoyun.modules.orderList.OrderListActivityTest;
import com.dortefen.huoyun.modules.transit.OrderTransitFragment;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.views.XRatingBar;

import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order detail loads the order from the server and shows the page of its
 * state; the transit page shows the driver; the finished page rates the driver on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /** The order pages take the app's order events (a push's refresh) while open, so each is closed after its test. */
    private final List<ActivityController<OrderDetailActivity>> pages = new ArrayList<>();

    @After
    public void closePages() {
        for (ActivityController<OrderDetailActivity> page : pages) {
            page.pause().stop().destroy();
        }
    }

    /**
     * Builds and sets up the page and records its controller; pages opened without it stay alive
     * after the test.
     */
    private OrderDetailActivity open(Intent intent) {
        ActivityController<OrderDetailActivity> page = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        pages.add(page);
        return page.get();
    }

    private OrderDetailActivity open(String orderId) {
        return open(OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId));
    }

    /**
     * The fragment now placed in the content container; its class shows which order state the page
     * chose to show.
     */
    private static Fragment shown(OrderDetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
    }

    @Test
    public void cancelledOrderShowsTheCancelledPage() throws Exception {
        String uid = TestUsers.login("13800001103");
        String orderId = OrderTestOrders.create(uid);
        // The cancel goes through the backend before the page opens, so the page's first load
        // already sees the cancelled order.
        TestUsers.post("api/guest/order/cancel", "uid=" + uid + "&orderid=" + orderId + "&reason=计划有变");

        final OrderDetailActivity activity = open(orderId);
        TestBackend.idleUntil(() -> shown(activity) instanceof OrderCanceledFragment);
        assertTrue(hasText(activity.getWindow().getDecorView(), activity.getString(R.string.ordercancel_tile)));
    }

    @Test
    public void orderInTransitShowsTheDriverCard() throws Exception {
        String uid = TestUsers.login("13800001109");
        // createIn puts the order in the state passed (5 here, 6 in the rating tests); the
        // driver's name comes from the backend's detail rather than being assumed.
        String orderId = OrderTestOrders.createIn(uid, 5);
        final String driver = OrderTestOrders.detail(uid, orderId).getString("drivername");

        final OrderDetailActivity activity = open(orderId);
        // The fragment, its view and the driver text each appear at different times, so all three
        // are polled together.
        TestBackend.idleUntil(() -> shown(activity) instanceof OrderTransitFragment && shown(activity).getView() != null
                && hasText(shown(activity).getView(), driver));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
    public void finishedOrderIsRatedFromTheListsButtonOnlyWithAStar() throws Exception {
        final String uid = TestUsers.login("13800001104");
        final String orderId = OrderTestOrders.createIn(uid, 6);

        // Position 0 opens the list on its first tab; that tab's list view sits inside the
        // fragment the pager adapter returns for index 0.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("position", 0)).setup().get();
        final ListView list = ((OrderPagerAdapter) ((ViewPager) orders.findViewById(R.id.vp_content)).getAdapter())
                .getItem(0).getView().findViewById(R.id.order_list);
        TestBackend.idleUntil(() -> OrderTestOrders.ids(list.getAdapter()).contains(orderId));
        // The finished order's row must show its rate button; tapping it starts the detail page,
        // which is then built from that started intent.
        View rate = OrderListActivityTest.row(list, orderId).findViewById(R.id.orderEvaluate);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        final OrderDetailActivity activity = open(shadowOf(orders).getNextStartedActivity());
        TestBackend.idleUntil(() -> shown(activity) instanceof OrderFinishFragment && shown(activity).getView() != null);
        View page = shown(activity).getView();
        View submit = page.findViewById(R.id.btn_evaluateDriver);

        assertEquals(View.VISIBLE, submit.getVisibility());
        // Submitting with no star chosen only shows a toast; a stored score of 0 shows nothing was
        // sent.
        submit.performClick();
        assertEquals(activity.getString(R.string.choose_evaluate_level), TestUsers.latestToast());
        assertEquals(0, comment(uid, orderId).getIntValue("score"));

        XRatingBar stars = page.findViewById(R.id.ratingbar_evaluation);
        // Tap three stars, then let a second pass so the form's text box and labels appear and
        // settle before their positions are checked.
        tapStar(activity, stars, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int id : new int[] {R.id.edit_evaluateDriver, R.id.ll_label}) { // not pushed off by the submit button
            View shown = page.findViewById(id);
            // Each must be laid out (height above 0) and end within the page, not be cut off below
            // it.
            assertTrue(shown.getHeight() > 0 && shown.getBottom() <= page.getHeight());
        }
        ToggleButton label = page.findViewById(R.id.ll_label).findViewById(R.id.labelBtn1);
        label.performClick();
        ((TextView) page.findViewById(R.id.edit_evaluateDriver)).setText("师傅很准时");
        submit.performClick();
        TestBackend.idleUntil(() -> comment(uid, orderId).getIntValue("score") == 3);
        // The stored labels string is each chosen label's text followed by a space, so one label
        // gives its text plus one trailing space.
        assertEquals(label.getText() + " ", comment(uid, orderId).getString("labels"));
        assertEquals("师傅很准时", comment(uid, orderId).getString("content"));

        // A second page for the same order loads the saved rating: the submit button goes, the bar
        // shows 3, and a tap on the fifth star leaves it at 3.
        final OrderDetailActivity again = open(orderId);
        TestBackend.idleUntil(() -> shown(again) instanceof OrderFinishFragment && shown(again).getView() != null);
        final View rated = shown(again).getView();
        stars = rated.findViewById(R.id.ratingbar_evaluation);
        TestBackend.idleUntil(() -> rated.findViewById(R.id.btn_evaluateDriver).getVisibility() == View.GONE);
        assertEquals(3, stars.getRating(), 0);
        tapStar(again, stars, 5);
        assertEquals(3, stars.getRating(), 0);
    }

    /** A finger's tap on the n-th star of the bar, through the page's window. */
    private static void tapStar(Activity activity, XRatingBar stars, int n) {
        int[] at = new int[2];
        stars.getLocationInWindow(at);
        // The formula treats each star as the bar's height in width with getSpace() between stars,
        // and aims at the n-th star's centre. For example, at height 60, space 10 and n 4, x is
        // 3·70 + 30 = 240 px right of the bar's left edge.
        float x = at[0] + (n - 1) * (stars.getHeight() + stars.getSpace()) + stars.getHeight() / 2f;
        float y = at[1] + stars.getHeight() / 2f;
        // A down and an up at the same point and time make a tap. They go through the activity so
        // they reach the bar by normal hit testing, and each event is recycled after dispatch.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs whatever the bar posted to the main looper in reply to the tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
    public void ratingShowsTheLabelsOfTheSplashsConfigForTheStars() throws Exception {
        String uid = TestUsers.login("13800001110");
        // Removing the stored comment config and setting a device id before running the splash
        // makes the splash fetch the config again; the wait ends once it is stored.
        ConfigPrefs.getInstance().remove("commentConfig");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "rating-device");
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        TestBackend.idleUntil(() -> !ConfigPrefs.getInstance().getString("commentConfig").isEmpty());
        // The test treats entry 4 of the server's comment_configs as the four-star one; its title
        // and its second label must appear after a tap on the fourth star.
        com.alibaba.fastjson.JSONObject fourStars = com.alibaba.fastjson.JSON.parseObject(TestUsers.post("api/guest/config/list", ""))
                .getJSONObject("data").getJSONArray("comment_configs").getJSONObject(4);

        final OrderDetailActivity activity = open(OrderTestOrders.createIn(uid, 6));
        TestBackend.idleUntil(() -> shown(activity) instanceof OrderFinishFragment && shown(activity).getView() != null);
        View page = shown(activity).getView();
        tapStar(activity, page.findViewById(R.id.ratingbar_evaluation), 4);

        assertEquals(fourStars.getString("title"), ((TextView) page.findViewById(R.id.text_evaluateDriver)).getText().toString());
        assertTrue(hasText(page.findViewById(R.id.ll_label), fourStars.getJSONArray("list").getString(1)));
    }

    private static com.alibaba.fastjson.JSONObject comment(String uid, String orderId) throws Exception {
        return com.alibaba.fastjson.JSON.parseObject(TestUsers.post("api/guest/comment/get", "uid=" + uid + "&orderid=" + orderId))
                .getJSONObject("data");
    }

    /**
     * Depth-first search of the view tree for a TextView whose text contains the given text. It
     * returns true at the first match and false when no view in the tree matches.
     */
    public static boolean hasText(View view, String text) {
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
