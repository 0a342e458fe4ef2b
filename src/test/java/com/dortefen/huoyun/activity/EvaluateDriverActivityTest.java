/*
 * Creates an order in state 6 and opens the older rating page with that order's id as a long, an
 * empty DriverBean and commentstate 1. It gives 4 stars through the rating listener, enters text
 * and submits. The page must close once the server answers, and the stored score read back from
 * comment/get must be 4.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.DriverBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;

/**
 * The rating given on the older rating page reaches the server, and the page closes on the
 * server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateDriverActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    @Test
    public void ratingIsSentAndThePageClosesOnTheAnswer() throws Exception {
        String uid = TestUsers.login("13800001403");
        String orderId = OrderTestOrders.createIn(uid, 6);
        // The page reads the order id as a long, so the server's string id is parsed.
        final EvaluateDriverActivity page = Robolectric.buildActivity(EvaluateDriverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluateDriverActivity.class)
                        .putExtra("order_id", Long.parseLong(orderId)).putExtra("driver", new DriverBean())
                        .putExtra("commentstate", 1)).setup().get();

        // The rating listener is called directly with a null bar and fromUser true, instead of
        // touching a widget.
        page.onRatingChanged(null, 4f, true);
        ((EditText) page.findViewById(R.id.edit_evaluateDriver)).setText("准时");
        page.findViewById(R.id.btn_evaluateDriver).performClick();

        // The page closes only on the server's answer, so the test waits for isFinishing instead
        // of checking it at once.
        TestBackend.idleUntil(page::isFinishing);
        // The score is read from the server, which proves the rating was stored and not only sent.
        assertEquals(4, JSON.parseObject(TestUsers.post("api/guest/comment/get", "uid=" + uid + "&orderid=" + orderId))
                .getJSONObject("data").getIntValue("score"));
    }
}
