/*
 * Creates an order on FreightServer for a logged-in user, opens its detail page, taps the
 * pay-details link in the finished-order fragment and builds the price page from the intent that
 * tap started. The page title and the address loaded into its web view tell the unpaid and the
 * paid case apart; in the paid case a special link leads through a confirm dialog to a dial
 * intent.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.fragment.OrderFinishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The price page of a finished order, opened from its detail, loads the page of its pay state.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceListTableActivityTest {

    private static PriceListTableActivity openFromDetail(String orderId) throws Exception {
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup().get();
        // The detail page fills its fragment only after its order request returns, so the tap
        // waits until the finished-order fragment has a view.
        TestBackend.idleUntil(() -> {
            Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content);
            return f instanceof OrderFinishFragment && f.getView() != null;
        });
        // Clicks are let through the guard; otherwise the tap could be dropped and no activity
        // would start.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        detail.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_content).getView()
                .findViewById(R.id.txt_paydetails).performClick();
        // The class check makes a wrong target fail here rather than later when the page is built.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PriceListTableActivity.class.getName(), next.getComponent().getClassName());
        PriceListTableActivity page = Robolectric.buildActivity(PriceListTableActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Returns the last address loaded into the price web view, which shows which page the activity
     * chose.
     */
    private static String loaded(PriceListTableActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.wv_pricelist)).getLastLoadedUrl();
    }

    @Test
    public void unpaidOrderShowsThePriceListToPay() throws Exception {
        String uid = TestUsers.login("13800001205");
        String orderId = OrderTestOrders.createIn(uid, 6);

        PriceListTableActivity page = openFromDetail(orderId);

        assertEquals(page.getString(R.string.pricelist_title_tv), ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertTrue(loaded(page), loaded(page).endsWith("api/guest/order/uppaidpricedetail?orderid=" + orderId));
    }

    @Test
    public void paidOrderShowsTheDetailAndItsServiceLinkOffersTheCall() throws Exception {
        String uid = TestUsers.login("13800001206");
        String orderId = OrderTestOrders.createIn(uid, 6);
        // Marking the order paid before the detail page opens is what switches the price page to
        // the detail address.
        FreightServer.markPaid(orderId);

        PriceListTableActivity page = openFromDetail(orderId);
        assertEquals(page.getString(R.string.price_detail_title_tv), ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        // Uses contains rather than endsWith, so the address may go on after the order id.
        assertTrue(loaded(page), loaded(page).contains("api/guest/order/getH5Detail?mobile=13800001206&orderid=" + orderId));

        WebView web = page.findViewById(R.id.wv_pricelist);
        // A true return means the web view client takes over this link instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "eldabex://dialog/400"));
        // Confirms the dialog the link brought up, after which the page starts the dial intent.
        TestUsers.confirm(page, "common");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
