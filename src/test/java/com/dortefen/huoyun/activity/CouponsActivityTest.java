/*
 * redeem logs in, opens the coupon wallet, waits for its list, and enters a code. It then presses
 * bind and returns the CommonDialog tagged "common" once its AlertDialog exists. The first test
 * confirms the dialog and waits for exactly one new coupon. The second reads the server's error
 * message from the dialog's arguments. The stub server is stopped after each test.
 */
package com.dortefen.huoyun.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.dialogfragment.CommonDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;

/**
 * Redeeming a code in the coupon wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    /**
     * Set by redeem and read by the tests afterwards, so redeem must run first in each test.
     */
    private CouponsActivity activity;
    private ListView list;

    private CommonDialog redeem(String phone, String code) throws Exception {
        TestUsers.login(phone);
        activity = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        list = activity.findViewById(R.id.coupon_list_youhuiquan);
        // The list must finish loading before the code is sent, so that before reads the loaded
        // count rather than zero.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ((EditText) activity.findViewById(R.id.edt_yaoqingma)).setText(code);
        activity.findViewById(R.id.btn_binding).performClick();
        // The fragment can be found by its tag before its AlertDialog is built. Both are checked,
        // so getButton below does not hit null.
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("common") instanceof CommonDialog
                && ((CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("common")).getAlertDialog() != null);
        return (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("common");
    }

    @Test
    public void aCodeTheServerKnowsAddsACouponToTheUsableList() throws Exception {
        CommonDialog dialog = redeem("13800001211", "HY20");
        final int before = list.getAdapter().getCount();

        // In this dialog the negative button is the one that completes the redemption.
        dialog.getAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // A known code must add exactly one coupon. For example, 3 loaded coupons become 4.
        TestBackend.idleUntil(() -> list.getAdapter().getCount() == before + 1);
    }

    @Test
    public void aWrongCodeShowsTheServerMessage() throws Exception {
        CommonDialog dialog = redeem("13800001212", "NOSUCHCODE");

        // The server's refusal text reaches the dialog as its "subtitle" argument.
        assertEquals("兑换码无效", dialog.getArguments().getCharSequence("subtitle").toString());
    }
}
