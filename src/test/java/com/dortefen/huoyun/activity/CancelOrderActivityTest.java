package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D7: cancelling with a chosen reason cancels the order on the server with that reason.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderActivityTest {

    @Test
    public void chosenReasonCancelsTheOrderOnTheServer() throws Exception {
        final String uid = TestUsers.login("13800001105");
        final String orderId = OrderTestOrders.createIn(uid, 1);
        String reasons = "{\"reason\":{\"canBack\":1,\"reasons\":[{\"code\":1,\"text\":\"计划有变，不需要用车了\"},"
                + "{\"code\":2,\"text\":\"司机迟到\"}]}}";
        Intent intent = CancelOrderActivity.newIntent(RuntimeEnvironment.getApplication(), orderId, 1, reasons);
        final CancelOrderActivity activity = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();

        ViewGroup list = activity.findViewById(R.id.list_cancel);
        OrderTestOrders.tapRow(list, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.sure_button).performClick();

        TestBackend.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("orderStateChanged", false));
        assertEquals(7, OrderTestOrders.detail(uid, orderId).getIntValue("orderstate"));
        assertEquals("司机迟到", OrderTestOrders.detail(uid, orderId).getString("cancelReason"));
    }
}
