/*
 * Drives the place-order page with an empty order and a balance of 20. After the coupons arrive
 * from the server, it picks one from the coupon dialog, switches the payment method and places the
 * order. It then reads the result intent. In the dialog, item 1 is the first server coupon, and
 * item 0 gives coupon id "0", as the second test shows.
 */
package com.dortefen.huoyun.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.model.Order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place-order page offers the user's coupons from the server; the coupon picked and the
 * payment chosen go back with the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    @Test
    public void pickedCouponAndPaymentGoBackWithTheOrder() throws Exception {
        TestUsers.login("13800001402");
        final PlaceOrderActivity page = Robolectric.buildActivity(PlaceOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class)
                        .putExtra("order", new Order()).putExtra("balance", 20.0)).setup().get();
        // Before any choice, the order's pay method is 1.
        assertEquals(1, page.order.getPayMethod());
        // Coupons are fetched asynchronously, so the dialog can only offer them after this wait.
        TestBackend.idleUntil(() -> page.coupons != null);

        page.findViewById(R.id.querenxiadan_coupons).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is `coupons.get(0)`, as the asserts below show.
        shadowOf(dialog).clickOnItem(1);
        // Switches the payment from the default 1 to 0, as the result checks.
        page.findViewById(R.id.RelativeLayout02).performClick();
        page.findViewById(R.id.btn_placeanorder).performClick();

        assertEquals(page.coupons.get(0).getDescription(),
                ((TextView) page.findViewById(R.id.txt_placeorder_coupons)).getText().toString());
        Intent result = shadowOf(page).getResultIntent();
        // The result carries the picked coupon's id, and the shown text is that coupon's
        // description.
        assertEquals(page.coupons.get(0).getId(), result.getStringExtra("couponid"));
        assertEquals(0, ((Order) result.getSerializableExtra("order")).getPayMethod());
    }

    @Test
    public void aCouponTakenBackDoesNotGoWithTheOrder() throws Exception {
        TestUsers.login("13800001402");
        final PlaceOrderActivity page = Robolectric.buildActivity(PlaceOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class)
                        .putExtra("order", new Order()).putExtra("balance", 20.0)).setup().get();
        TestBackend.idleUntil(() -> page.coupons != null);

        page.findViewById(R.id.querenxiadan_coupons).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        page.findViewById(R.id.querenxiadan_coupons).performClick();
        // Picking item 0 after a coupon takes the coupon back, so the result's coupon id becomes
        // "0".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        page.findViewById(R.id.btn_placeanorder).performClick();

        assertEquals("0", shadowOf(page).getResultIntent().getStringExtra("couponid"));
    }
}
