/*
 * Creates an order in state 6, opens the complaint page for it, and waits for the server's options
 * to appear as rows. It taps option 1, submits, and polls complaintconfig until the server marks
 * the order as complained. It then opens the page again and checks that it shows the filed
 * complaint instead of the form. config makes a new request on each call, so every poll sees the
 * server's latest state.
 */
package com.dortefen.huoyun.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The complaint page offers the server's options and files the chosen one for the order; opened
 * again it finds the complaint and shows its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

    @Test
    public void chosenOptionIsFiledOnTheServer() throws Exception {
        final String uid = TestUsers.login("13800001106");
        final String orderId = OrderTestOrders.createIn(uid, 6);
        ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class,
                ComplaintActivity.newIntent(RuntimeEnvironment.getApplication(), orderId)).setup().get();
        final ViewGroup options = activity.findViewById(R.id.list_cancel);
        // Waits for more than one child so that row 1, which tapRow taps, exists.
        TestBackend.idleUntil(() -> options.getChildCount() > 1);

        OrderTestOrders.tapRow(options, 1);
        // Runs main-looper tasks posted up to one second ahead, so any delayed work from the tap
        // completes before submit is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.sure_button).performClick();

        // Polls the server rather than the UI, so the test proves the complaint was filed.
        TestBackend.idleUntil(() -> config(uid, orderId).getIntValue("isInform") == 1);
        // Row 1 is expected to carry the cause "司机迟到", which is stored as informCause.
        assertEquals("司机迟到", config(uid, orderId).getString("informCause"));

        // opened again, the page finds the complaint and shows it instead of the form
        final ComplaintActivity again = Robolectric.buildActivity(ComplaintActivity.class,
                ComplaintActivity.newIntent(RuntimeEnvironment.getApplication(), orderId)).setup().get();
        TestBackend.idleUntil(() -> again.findViewById(R.id.complaintedView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.complaintView).getVisibility());
        // The page shows the stored cause after the label "投诉理由:".
        assertEquals("投诉理由:司机迟到", ((TextView) again.findViewById(R.id.tvComplaint)).getText().toString());
    }

    private static JSONObject config(String uid, String orderId) throws Exception {
        return JSON.parseObject(TestUsers.post("api/guest/complaintconfig", "uid=" + uid + "&orderid=" + orderId))
                .getJSONObject("data");
    }
}
