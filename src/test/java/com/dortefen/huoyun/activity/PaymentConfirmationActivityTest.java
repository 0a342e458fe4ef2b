/*
 * Opens the recharge payment page for plan 1 at 100 with a 10 coupon, picks Alipay and presses
 * pay. It confirms the first dialog, tagged `common`, then waits until a `common` dialog shows the
 * payment-failed subtitle. Stopping the server afterwards keeps runs separate.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.widget.RadioButton;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.RechargeBean;
import com.dortefen.huoyun.dialogfragment.CommonDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

/**
 * Paying for a recharge package with Alipay; nothing is paid here, so the page says the
 * payment failed.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentConfirmationActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    @Test
    public void anAlipayRechargeEndsUnpaid() throws Exception {
        TestUsers.login("13800001241");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentConfirmationActivity.class)
                .putExtra("rechargeBean", new RechargeBean(new JSONObject("{\"planid\":\"1\",\"pay_allmoney\":100,\"couponsmoney\":10}")))
                .putExtra("chargeNotice", "充值后不可提现");
        final PaymentConfirmationActivity activity = Robolectric.buildActivity(PaymentConfirmationActivity.class, intent).setup().get();
        ((RadioButton) activity.findViewById(R.id.check_ali)).setChecked(true);

        activity.findViewById(R.id.btn_pay).performClick();
        // The first `common` dialog appears only after the server answers the pay request.
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("common") != null);
        TestUsers.confirm(activity, "common");

        // The tagged fragment is looked up again on every check, since after confirming, the
        // dialog under the tag can change. This wait for the failure subtitle is the test's only
        // check of the outcome.
        TestBackend.idleUntil(() -> {
            CommonDialog d = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("common");
            return d != null && "支付失败，稍后再试试吧！".equals(String.valueOf(d.getArguments().getCharSequence("subtitle")));
        });
    }
}
