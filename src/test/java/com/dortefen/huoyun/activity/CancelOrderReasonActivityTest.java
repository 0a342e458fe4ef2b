/*
 * Checks the typed cancel reason page with flag 1. Each test first cancels a new order through the
 * server. The first test types a reason and waits for the page to finish before reading the reason
 * from the server's order detail. The second test sends with nothing typed and checks that the
 * page stays open.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.widget.EditText;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The typed reason goes to the server for the order; only its answer lets the page leave
 * (flag 1: plain back).
 */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderReasonActivityTest {

    @Test
    public void typedReasonIsSentAndThePageLeavesOnTheAnswer() throws Exception {
        String uid = TestUsers.login("13800000811");
        // The order is already cancelled on the server, so the page only has to record why.
        String orderId = cancelledOrder(uid);
        final CancelOrderReasonActivity page = Robolectric.buildActivity(CancelOrderReasonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CancelOrderReasonActivity.class)
                        .putExtra("orderid", orderId).putExtra("flag", 1)).setup().get();

        ((EditText) page.findViewById(R.id.edit_msg)).setText("车型选错了");
        page.findViewById(R.id.btn_commit_reason).performClick();

        // The page only finishes after the server has answered, so this wait also covers the
        // request.
        TestBackend.idleUntil(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals("车型选错了", OrderTestOrders.detail(uid, orderId).getString("cancelReason"));
    }

    @Test
    public void withNothingChosenOrTypedNothingIsSent() throws Exception {
        String orderId = cancelledOrder(TestUsers.login("13800000812"));
        CancelOrderReasonActivity page = Robolectric.buildActivity(CancelOrderReasonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CancelOrderReasonActivity.class)
                        .putExtra("orderid", orderId).putExtra("flag", 1)).setup().get();

        // Sends with the text field left empty and no reason chosen.
        page.findViewById(R.id.btn_commit_reason).performClick();
        // The sleep gives work off the main thread time to post results, and the idle then runs
        // anything posted to the main looper. If the page were leaving, it would be finishing by
        // the time of the check.
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
    }

    /** An order the user cancelled in the order list; the reason page then records why. */
    private static String cancelledOrder(String uid) throws Exception {
        // Creates a fresh order for the user through the shared order helper.
        String orderId = OrderTestOrders.create(uid);
        // Cancels through the server's API, so the page opens on an order that is already
        // cancelled.
        TestUsers.post("api/guest/order/cancel", "uid=" + uid + "&orderid=" + orderId);
        return orderId;
    }
}
