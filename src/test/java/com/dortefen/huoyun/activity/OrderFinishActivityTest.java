/*
 * Checks the older order-finish page against the server. The helper `open` builds the page with a
 * named driver, an order id, a comment state and a list position. The first test rates a finished
 * order and checks three things: the result handed back, the echoed position, and the comment
 * stored at the server. The second test stores a comment at the server first and checks that the
 * page loads and shows it.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.Driver;
import com.dortefen.huoyun.views.XRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the legacy page the driver is rated on the server and the page hands back the next comment
 * state; an order already rated shows its rating.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFinishActivityTest {

    /**
     * Starts the page through the full create, start and resume cycle. The order id arrives as a
     * string but is put in as a long, so it must be numeric. Position 2 is only echoed back by the
     * page, which the first test checks.
     */
    private static OrderFinishActivity open(String orderId, int commentState) {
        Driver driver = new Driver();
        driver.setName("王师傅");
        driver.setPlateNumber("京A12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFinishActivity.class)
                .putExtra("order_id", Long.parseLong(orderId)).putExtra("driver", driver)
                .putExtra("commentstate", commentState).putExtra("position", 2);
        return Robolectric.buildActivity(OrderFinishActivity.class, intent).setup().get();
    }

    @Test
    public void ratingIsSentAndTheNextStateHandedBack() throws Exception {
        final String uid = TestUsers.login("13800001905");
        // Lets the driver move the order up to state 6 (done), so the order can be rated.
        final String orderId = OrderTestOrders.createIn(uid, 6);
        // The page is opened with comment state 1, and the test expects state 2 to come back in
        // the result.
        final OrderFinishActivity activity = open(orderId, 1);
        assertEquals("王师傅", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());

        ((XRatingBar) activity.findViewById(R.id.ratingbar_evaluation)).setRating(4, true);
        ((EditText) activity.findViewById(R.id.edit_evaluateDriver)).setText("很好");
        activity.findViewById(R.id.btn_evaluateDriver).performClick();

        // Sending the rating is asynchronous, and the page finishes only after the server has
        // answered, so the test waits for that.
        TestBackend.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("commentstate", 0));
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
        // Reads the comment back from the server, proving the typed text was sent and not only
        // shown.
        assertEquals("很好", com.alibaba.fastjson.JSON.parseObject(TestUsers.post("api/guest/comment/get",
                "uid=" + uid + "&orderid=" + orderId)).getJSONObject("data").getString("content"));
    }

    @Test
    public void ratedOrderShowsItsRating() throws Exception {
        String uid = TestUsers.login("13800001204");
        String orderId = OrderTestOrders.createIn(uid, 6);
        // Stores a score of 3 at the server before the page opens, so anything the page shows must
        // have been loaded from there.
        TestUsers.post("api/guest/comment/create", "uid=" + uid + "&orderid=" + orderId + "&score=3&content=" + "还行");
        final OrderFinishActivity activity = open(orderId, 3);

        // The rating bar is filled only once the server answers, so the test waits for a rating of
        // exactly 3.
        TestBackend.idleUntil(() -> ((XRatingBar) activity.findViewById(R.id.ratingbar_evaluation)).getRating() == 3f);
        assertEquals("还行", ((EditText) activity.findViewById(R.id.edit_evaluateDriver)).getText().toString());
        assertEquals("3分", ((TextView) activity.findViewById(R.id.txtevaluateScore)).getText().toString());
    }
}
