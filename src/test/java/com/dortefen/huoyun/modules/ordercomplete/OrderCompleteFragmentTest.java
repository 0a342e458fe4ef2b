package com.dortefen.huoyun.modules.ordercomplete;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderDetailActivityTest;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.modules.ordercomplete.driverinfo.DriverInfoView;
import com.dortefen.huoyun.modules.ordercomplete.evaluation.EvaluationCardView;
import com.dortefen.huoyun.modules.ordercomplete.questionnaire.QuestionnaireView;
import com.dortefen.huoyun.modules.ordercomplete.redbag.RedbagCardView;
import com.dortefen.huoyun.views.OffsetLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.FreightServer;
import unnamed.OrderCompletePresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A finished order whose details carry its modules opens the order-complete page with one
 * card per module; the card levels place the cards; the driver card's collect icon adds the driver
 * to the favourites on the server; the order's partner coupons are bound to the account and
 * shown on the third-party coupon card once per order, a refusal shows the host's message.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCompleteFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        FreightServer.modulePages = true;
        resetClickGuard();
    }

    private ActivityController<OrderDetailActivity> controller;

    @After
    public void tearDown() throws Exception {
        // a page left open would still reload its order on the next test's events
        controller.pause().stop().destroy();
        FreightServer.modulePages = false;
        resetClickGuard();
    }

    /** The click guard keeps the last click's time across tests, whose clocks start anew. */
    private static void resetClickGuard() throws Exception {
        java.lang.reflect.Field last = com.dortefen.huoyun.aop.ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
    }

    @Test
    public void finishedOrderShowsItsCardsAndCollectsTheDriver() throws Exception {
        final String uid = TestUsers.login("13800001132");
        String orderId = OrderTestOrders.createIn(uid, 6);
        // the partner coupon card (tested below) stays out of this order's cards
        new OrderCompletePresenter().reportCouponShown(orderId);

        final OrderDetailActivity activity = open(orderId);
        TestBackend.idleUntil(() -> shown(activity) instanceof OrderCompleteFragment && shown(activity).getView() != null);
        OffsetLayout cards = (OffsetLayout) shown(activity).getView().findViewById(R.id.order_complete_scroll_down_layout);
        assertEquals(4, cards.getChildCount());
        assertTrue(cards.getChildAt(0) instanceof DriverInfoView);
        assertTrue(cards.getChildAt(1) instanceof EvaluationCardView);
        assertTrue(cards.getChildAt(2) instanceof RedbagCardView);
        assertTrue(cards.getChildAt(3) instanceof QuestionnaireView);
        // Levels: order info and the unrated evaluation are A cards, the rest B; the A cards end
        // at index 1 and the two B cards show after them.
        assertEquals(1, field(cards, "headerIndex"));
        assertEquals(2, field(cards, "showIndex"));

        // The simple driver card opens the full one, whose icon collects the driver.
        DriverInfoView driverCard = (DriverInfoView) cards.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        driverCard.findViewById(R.id.simple_to_fullview).performClick();
        final ImageView collect = (ImageView) driverCard.findViewById(R.id.ivCollectionDriver);
        assertFalse(collect.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        collect.performClick();
        TestBackend.idleUntil(() -> collect.isSelected());
        assertTrue(TestUsers.post("api/guest/favoritedriver/list", "uid=" + uid)
                .contains(OrderTestOrders.detail(uid, orderId).getString("sid")));
    }

    /** The finished order's partner coupons go into the account and show on their card, once. */
    @Test
    public void finishedOrderBindsItsPartnerCouponsOnce() throws Exception {
        String uid = TestUsers.login("13800001133");
        String orderId = OrderTestOrders.createIn(uid, 6);

        final OrderDetailActivity activity = open(orderId);
        TestBackend.idleUntil(() -> couponCard(activity) != null);
        ThirdCouponCardView card = couponCard(activity);
        assertEquals("将放入账户138****1133", ((TextView) card.findViewById(R.id.tvPhoneInfo)).getText().toString());
        RecyclerView grid = (RecyclerView) card.findViewById(R.id.couponRecycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(OrderDetailActivityTest.hasText(card, "合作洗车券"));
        assertTrue(OrderDetailActivityTest.hasText(card, "9.5折"));
        String coupons = TestUsers.post("api/guest/newcouponslist", "uid=" + uid + "&state=3");
        assertTrue(coupons.contains("合作洗车券") && coupons.contains("合作加油折扣券"));
        assertFalse(new OrderCompletePresenter().shouldLoadShare(orderId));
    }

    /** An order whose partner coupons were bound already gets the host's refusal, and no card. */
    @Test
    public void boundOrderShowsTheHostsMessage() throws Exception {
        String uid = TestUsers.login("13800001134");
        String orderId = OrderTestOrders.createIn(uid, 6);
        TestUsers.post("api/guest/bindcoupon", "uid=" + uid + "&orderId=" + orderId);

        final OrderDetailActivity activity = open(orderId);
        TestBackend.idleUntil(() -> TestUsers.toastShown("该订单的合作券已领取"));
        assertNull(couponCard(activity));
    }

    private OrderDetailActivity open(String orderId) {
        controller = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup();
        return controller.get();
    }

    private static ThirdCouponCardView couponCard(OrderDetailActivity activity) {
        if (!(shown(activity) instanceof OrderCompleteFragment) || shown(activity).getView() == null) {
            return null;
        }
        ViewGroup cards = (ViewGroup) shown(activity).getView().findViewById(R.id.order_complete_scroll_down_layout);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof ThirdCouponCardView) {
                return (ThirdCouponCardView) cards.getChildAt(i);
            }
        }
        return null;
    }

    private static int field(OffsetLayout layout, String name) throws Exception {
        java.lang.reflect.Field field = OffsetLayout.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(layout);
    }

    private static Fragment shown(OrderDetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
    }
}
