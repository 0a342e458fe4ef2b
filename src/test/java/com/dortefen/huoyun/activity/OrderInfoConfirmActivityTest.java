/*
 * Drives the order confirm page with the two-place order from `OrderTestData` and presses submit.
 * It then takes the created order's id from the intent of the calling page that opens, and reads
 * that order back from the server's detail endpoint. The second test first adds a tip through the
 * add-fee dialog and checks that the server holds it as `extprice`.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.dialogfragment.AddFeeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Submitting the confirm page creates the order on the server and opens the calling page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoConfirmActivityTest {

    @Test
    public void submittingCreatesTheOrderOnTheServer() throws Exception {
        String uid = TestUsers.login("13800000301");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoConfirmActivity.class)
                .putExtra("order", OrderTestData.twoPlaceOrder());
        final OrderInfoConfirmActivity confirm = Robolectric.buildActivity(OrderInfoConfirmActivity.class, intent).setup().get();

        // Sets the click guard aspect to allow the click, so the submit press reaches the page's
        // listener. This is done again before each guarded click in this file.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        confirm.findViewById(R.id.makeOrderBtn).performClick();
        // `peekNextStartedActivity` does not consume the intent, so `getNextStartedActivity` below
        // still returns it.
        TestBackend.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderSendingVirtualActivity.class.getName(), next.getComponent().getClassName());
        String orderId = ((OrderDetailsBean) next.getSerializableExtra("orderbean")).getOrderId();
        JSONObject onServer = JSON.parseObject(TestUsers.post("api/guest/order/detail", "uid=" + uid + "&order_id=" + orderId))
                .getJSONObject("data");
        // The test expects the server to report code 2 for the new order.
        assertEquals(2, onServer.getIntValue("code"));
        // Must match the start contact's place name built in `twoPlaceOrder`.
        assertEquals("天安门广场", onServer.getString("addrName"));
        // Latitude 39.9834 is the single destination's latitude in `twoPlaceOrder`, compared
        // within 1e-6.
        assertEquals(39.9834, JSON.parseArray(onServer.getString("addressend")).getJSONObject(0).getDoubleValue("lat"), 1e-6);
        // The confirm page closes itself once it has opened the calling page.
        assertTrue(confirm.isFinishing());
    }

    /** A tip added on the confirm page before submitting goes to the server with the order. */
    @Test
    public void tipAddedBeforeSubmittingGoesWithTheOrder() throws Exception {
        String uid = TestUsers.login("13800000323");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoConfirmActivity.class)
                .putExtra("order", OrderTestData.twoPlaceOrder());
        final OrderInfoConfirmActivity confirm = Robolectric.buildActivity(OrderInfoConfirmActivity.class, intent).setup().get();

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        confirm.findViewById(R.id.addTipBtn).performClick();
        // Runs pending main-thread work so the dialog fragment is committed and can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        AddFeeDialog dialog = (AddFeeDialog) confirm.getSupportFragmentManager().findFragmentByTag("addFee");
        ((EditText) dialog.getDialog().findViewById(R.id.et_money)).setText("15");
        // Confirms the dialog tagged `addFee` through the shared test helper. The page is expected
        // to show the amount as "+15".
        TestUsers.confirm(confirm, "addFee");
        assertEquals("+15", ((TextView) confirm.findViewById(R.id.tipTxt)).getText().toString());

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        confirm.findViewById(R.id.makeOrderBtn).performClick();
        TestBackend.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        String orderId = ((OrderDetailsBean) shadowOf(confirm).getNextStartedActivity().getSerializableExtra("orderbean")).getOrderId();
        // The 15 typed into the dialog must come back as the order's `extprice` at the server.
        assertEquals(15, JSON.parseObject(TestUsers.post("api/guest/order/detail", "uid=" + uid + "&order_id=" + orderId))
                .getJSONObject("data").getIntValue("extprice"));
    }
}
