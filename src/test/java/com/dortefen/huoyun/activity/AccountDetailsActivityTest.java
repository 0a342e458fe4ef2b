/*
 * Drives the account details page against the stub freight server to check the balance and the
 * statement rows. A helper logs a user in, registers the device with the server and pays a
 * recharge through the server. Each test then opens the page and waits on the looper until the
 * server's answers fill the views. The server is stopped after every test, so no paid charge or
 * user carries into the next one.
 */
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
 * The account page shows the balance and the statement the server keeps, a recharge signed once
 * and an order paid from the balance under their types.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsActivityTest {

    @After
    public void tearDown() {
        // Runs after each test, so each test starts with a server that has no recharge or order
        // from an earlier test.
        FreightServer.stop();
    }

    /** A user who has paid a recharge of 300; returns the uid. */
    private static String recharged(String phone) throws Exception {
        String uid = TestUsers.login(phone);
        // the statement is asked for by the device, which the server knows from the login check
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "e1device");
        // The device id is written into secure settings before this call, so getImei() runs only
        // after that value is in place.
        TestUsers.post("api/guest/antcheat", "mobile=" + phone + "&imei=" + HuoYunApplication.getImei());
        // Plan 2 is the recharge that the first test expects to show as 300.0. The pay order id
        // comes from the data object of the server's answer.
        String charge = JSON.parseObject(TestUsers.post("api/guest/pay/alipayurl", "uid=" + uid + "&planid=2"))
                .getJSONObject("data").getString("payOrderId");
        // Without marking the pay order paid on the server, neither the balance nor the statement
        // would show the recharge.
        FreightServer.markPaid(charge);
        return uid;
    }

    /**
     * Builds the row's view straight from the adapter with no recycled view, so the text can be
     * read without laying out the ListView.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidRechargeShowsInBalanceAndStatement() throws Exception {
        recharged("13800001912");

        final AccountDetailsActivity activity = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        final TextView amount = activity.findViewById(R.id.txt_accountamount);
        final ListView list = activity.findViewById(R.id.accountdetails_list);
        // Polls until both the balance text and a single statement row are present.
        TestBackend.idleUntil(() -> "300.0".equals(amount.getText().toString()) && list.getAdapter().getCount() == 1);
        assertEquals("+300.0", rowText(list, 0, R.id.txt_incomings));
        assertEquals("充值", rowText(list, 0, R.id.txt_moneytype));
    }

    @Test
    public void anOrderPaidFromTheBalanceShowsAsOrderSpending() throws Exception {
        // Creates an order for the freshly recharged user, and the statement lists it as spending
        // from the balance.
        String orderId = OrderTestOrders.createIn(recharged("13800001913"), 6);

        final ListView list = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get().findViewById(R.id.accountdetails_list);
        // Waits for two rows, the recharge and the order. The adapter is checked for null first
        // because the list may not have one before the answer comes.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("订单消费", rowText(list, 0, R.id.txt_moneytype));
        // The statement row shows the order id wrapped in parentheses.
        assertEquals("(" + orderId + ")", rowText(list, 0, R.id.txt_orderid));
    }
}
