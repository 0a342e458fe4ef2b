/*
 * Walks an accepted order through cancellation on the detail page. The test waits for the transit
 * fragment and opens its more menu to choose cancel. It builds the cancel tip page from the
 * recorded intent and confirms there. Once the detail switches to the cancelled fragment, it
 * builds the reasons page from the recorded for-result start, picks a reason and checks both the
 * page result and the server's order. Every started page is built by hand from its recorded
 * intent.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.fragment.OrderCanceledFragment;
import com.dortefen.huoyun.modules.transit.OrderTransitFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An accepted order is cancelled from the menu of the transit page's action button; the detail
 * shows it cancelled and the reason chosen afterwards reaches the server, the result the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderActivityTest {

    private static Fragment shown(OrderDetailActivity activity) {
        // Returns whichever fragment currently fills the detail page's content container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
    }

    @Test
    public void acceptedOrderIsCancelledFromTheMenuWithAChosenReason() throws Exception {
        final String uid = TestUsers.login("13800001105");
        // createIn with 1 gives an order that has already been accepted, so the detail opens on
        // the transit fragment.
        final String orderId = OrderTestOrders.createIn(uid, 1);
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup();
        final OrderDetailActivity detail = controller.get();
        // Also waits for the fragment's view, because the action button is read from that view
        // next.
        TestBackend.idleUntil(() -> shown(detail) instanceof OrderTransitFragment && shown(detail).getView() != null);

        // a taken order can also be shared, so its actions sit in the "more" menu, cancel first
        TextView action = shown(detail).getView().findViewById(R.id.right_btn);
        assertEquals(detail.getString(R.string.more), action.getText().toString());
        action.performClick();
        // The menu is held in a private field of the fragment, so it is read by reflection to
        // reach the menu's list.
        java.lang.reflect.Field popup = OrderTransitFragment.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        ((android.widget.PopupWindow) popup.get(shown(detail))).getContentView().<android.widget.ListView>findViewById(R.id.lv_action)
                .performItemClick(null, 0, 0);
        // Cancel does not go to the server directly; it first starts a tip page, which is built
        // here from the recorded intent.
        android.content.Intent tip = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderCancelTipActivity.class.getName(), tip.getComponent().getClassName());
        Robolectric.buildActivity(OrderCancelTipActivity.class, tip).setup().get().findViewById(R.id.txtSureCancel).performClick();

        TestBackend.idleUntil(() -> shown(detail) instanceof OrderCanceledFragment);
        // The server records the cancelled order with state 7.
        assertEquals(7, OrderTestOrders.detail(uid, orderId).getIntValue("orderstate"));
        // The reasons page is started for a result with request code 0.
        ShadowActivity.IntentForResult reasons = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(0, reasons.requestCode);
        final CancelOrderActivity page = Robolectric.buildActivity(CancelOrderActivity.class, reasons.intent).setup().get();
        ViewGroup list = page.findViewById(R.id.list_cancel);
        // Row 1 is the reason whose text the server must later show as the cancel reason.
        OrderTestOrders.tapRow(list, 1);
        // Advances the main looper by one second, so that work posted with a delay of up to a
        // second runs before the confirm button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.sure_button).performClick();

        TestBackend.idleUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result tells the detail page that the order's state has changed.
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("orderStateChanged", false));
        assertEquals("司机迟到", OrderTestOrders.detail(uid, orderId).getString("cancelReason"));
        controller.pause().stop().destroy(); // leaves no page subscribed to the app's events
    }
}
