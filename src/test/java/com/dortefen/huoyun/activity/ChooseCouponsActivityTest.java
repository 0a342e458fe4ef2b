/*
 * Logs in a test user, opens the coupon chooser for an order, taps the only usable coupon the stub
 * server lists, and checks that the page returns that coupon as its result. The stub server is
 * stopped after the test.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.views.LinearListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a coupon for an order hands the chosen coupon back to the order page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCouponsActivityTest {

    @After
    public void tearDown() {
        // Ends the stub server that this test's requests went to, so the next test does not find
        // it still running.
        FreightServer.stop();
    }

    @Test
    public void theChosenCouponGoesBackToTheOrder() throws Exception {
        TestUsers.login("13800001231");
        // The intent comes from the activity's own factory, so the extras carry the keys the
        // activity reads.
        Intent intent = ChooseCouponsActivity.createIntent(RuntimeEnvironment.getApplication(), "2026-12-16 10:00", 3L, "100", 0, 0);
        final ChooseCouponsActivity activity = Robolectric.buildActivity(ChooseCouponsActivity.class, intent).setup().get();
        final LinearListView valid = activity.findViewById(R.id.choosecoupon_list_youhuiquan);
        // The list fills only after the server answers. The wait asks for exactly one adapter item
        // and at least one laid-out child, because getChildAt(0) is null until the row view
        // exists.
        TestBackend.idleUntil(() -> valid.getAdapter() != null && valid.getAdapter().getCount() == 1 && valid.getChildCount() > 0);

        valid.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The coupon comes back serialized under "coupon", the key the estimate page's result
        // handler is fed in EstimatePriceActivityTest.
        CouponsBean coupon = (CouponsBean) shadowOf(activity).getResultIntent().getSerializableExtra("coupon");
        assertEquals("新用户券", coupon.getName());
    }
}
