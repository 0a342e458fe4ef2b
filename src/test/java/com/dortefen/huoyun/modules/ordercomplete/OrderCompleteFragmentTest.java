package com.dortefen.huoyun.modules.ordercomplete;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderDetailActivity;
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

import stub.server.FreightServer;
import unnamed.OrderCompletePresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D10: a finished order whose details carry its modules opens the order-complete page with one
 * card per module; the card levels place the cards; the driver card's collect icon adds the driver
 * to the favourites on the server; the third-party coupon card is offered once per order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCompleteFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        FreightServer.modulePages = true;
        resetClickGuard();
    }

    @After
    public void tearDown() throws Exception {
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

        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup().get();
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

    @Test
    public void thirdCouponCardIsOfferedOncePerOrder() {
        OrderCompletePresenter presenter = new OrderCompletePresenter();
        assertTrue(presenter.shouldLoadShare("o-1"));
        presenter.reportCouponShown("o-1");
        assertFalse(presenter.shouldLoadShare("o-1"));
        assertTrue(presenter.shouldLoadShare("o-2"));
        assertFalse(presenter.shouldLoadShare(null));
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
