package com.dortefen.huoyun.activity;

import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.application.HuoYunApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;

/**
 * E1: the account page shows the balance and the statement the server keeps, a recharge signed once.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    @Test
    public void aPaidRechargeShowsInBalanceAndStatement() throws Exception {
        String uid = TestUsers.login("13800001201");
        // the statement is asked for by the device, which the server knows from the login check
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "e1device");
        TestUsers.post("api/guest/antcheat", "mobile=13800001201&imei=" + HuoYunApplication.getImei());
        String charge = JSON.parseObject(TestUsers.post("api/guest/pay/alipayurl", "uid=" + uid + "&planid=2"))
                .getJSONObject("data").getString("payOrderId");
        FreightServer.markPaid(charge);

        final AccountDetailsActivity activity = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        final TextView amount = activity.findViewById(R.id.txt_accountamount);
        final ListView list = activity.findViewById(R.id.accountdetails_list);
        TestBackend.idleUntil(() -> "300.0".equals(amount.getText().toString()) && list.getAdapter().getCount() == 1);
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_incomings);
        assertEquals("+300.0", row.getText().toString());
    }
}
