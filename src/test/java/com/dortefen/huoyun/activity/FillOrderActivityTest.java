package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.helper.CityDataBaseHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.login.LogIn_PhoneActivity;
import com.dortefen.huoyun.modules.login.LoginFlowTest;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.proviews.EstimatePriceView;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.views.FrameCodeView;
import com.dortefen.huoyun.views.LinearListView;
import com.dortefen.wheel.widget.WuBaNumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the legacy fill-order form a newly chosen destination is priced at the server, and
 * "next" takes the priced route on to the confirm page; after a login from the form the user's
 * coupon comes off the price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginFlowTest.DeviceApplication.class)
public class FillOrderActivityTest {

    /** The city table outlives the test: a city list an earlier page stored would stand for the chosen city. */
    @Before
    public void forgetStoredCities() {
        CityDataBaseHelper.newInstance().clear();
    }

    @After
    public void tearDown() {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
        MainTabs.close();
        // the login's coupon flag is kept in the app's prefs, which outlive the test
        AppPrefs.getInstance().putInt2("couponActivityFlag", 0);
    }

    @Test
    public void chosenDestinationIsPricedAndGoesOnToConfirm() throws Exception {
        String uid = TestUsers.login("13800000321");
        FillOrderActivity fill = pricedForm();
        final EstimatePriceView estimate = fill.findViewById(R.id.estimate_price_view);
        // The city sets no default time: the user picks a later day on the time wheel, which is priced again.
        pickALaterDay(fill);
        // Rows are separated by dividers: child 2 is the destination row.
        ((LinearListView) fill.findViewById(R.id.List_dest)).getChildAt(2).performClick();
        Intent search = shadowOf(fill).getNextStartedActivityForResult().intent;
        assertEquals(AddressSearchMapActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(fill).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("position", 1)
                .putExtra("NAME", new AddressBean(2L, "西门", "首都机场", "1", 40.0799, 116.6031)));
        TestBackend.idleUntil(() -> estimate.getCurrentState() == 1);

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        fill.findViewById(R.id.btn_fillorder_nextstep).performClick();

        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(OrderInfoConfirmActivity.class.getName(), next.getComponent().getClassName());
        OrderDetailsBean order = (OrderDetailsBean) next.getSerializableExtra("order");
        JSONObject quote = JSON.parseObject(TestUsers.post("api/guest/order/getprice", "uid=" + uid + "&coupon_id=1&chexing=2&cityid=1&s_lat=39.9042&s_lng=116.4074"
                + "&destinations=" + URLEncoder.encode("[{\"lat\":40.0799,\"lng\":116.6031}]", "UTF-8")))
                .getJSONObject("data").getJSONObject("assign_mode");
        assertEquals("首都机场", order.getDestContacts().get(0).getAddressName());
        assertEquals(0, quote.getBigDecimal("realpay_price").compareTo(order.getPriceBean().getRealPayPrice()));
    }

    @Test
    public void loginFromTheFormTakesTheLoginCouponOffThePrice() throws Exception {
        final String phone = "13800000324";
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        final FillOrderActivity fill = openForm(phone);
        final EstimatePriceView estimate = fill.findViewById(R.id.estimate_price_view);
        TestBackend.idleUntil(() -> estimate.getCurrentState() == 1);
        final double before = Double.parseDouble(((TextView) estimate.findViewById(R.id.tv_price)).getText().toString());

        // the price's "log in for coupons" line opens the login page; the user logs in with the sent code
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        estimate.findViewById(R.id.tv_strpayTime).performClick();
        TestBackend.idleUntil(() -> shadowOf(fill).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(fill).getNextStartedActivityForResult();
        final LogIn_PhoneActivity page = Robolectric.buildActivity(LogIn_PhoneActivity.class, login.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.edt_phone)).setText(phone);
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        page.findViewById(R.id.tv_next).performClick();
        TestBackend.idleUntil(() -> FreightServer.sentCode(phone) != null && page.findViewById(R.id.tv_verifyKey) != null);
        ((FrameCodeView) page.findViewById(R.id.tv_verifyKey)).getEditText().setText(FreightServer.sentCode(phone));
        TestBackend.idleUntil(page::isFinishing);
        shadowOf(fill).receiveResult(login.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        // priced again for the user: the new user's coupon (10 off from 30) comes off
        TestBackend.idleUntil(() -> estimate.getCurrentState() == 1
                && before != Double.parseDouble(((TextView) estimate.findViewById(R.id.tv_price)).getText().toString()));
        assertEquals(before - 10, Double.parseDouble(((TextView) estimate.findViewById(R.id.tv_price)).getText().toString()), 0.001);
    }

    @Test
    public void extraServicesChosenEarlierStayChosenWhenTheirPageOpensAgain() throws Exception {
        FillOrderActivity fill = pricedForm();
        TextView chosen = fill.findViewById(R.id.tv_skill_show);
        confirmServices(fill, 1);
        String services = chosen.getText().toString();

        confirmServices(fill, -1);

        assertEquals(services, chosen.getText().toString());
    }

    @Test
    public void receiptServiceTakenOffAgainLeavesNoReceiptAmountOnTheOrder() throws Exception {
        TestUsers.login("13800000321");
        FillOrderActivity fill = pricedForm();
        // the extra-service page answers the receipt service with its amount, then, taken off, with none
        returnServices(fill, "回单", 50);
        returnServices(fill, "", 0);
        pickALaterDay(fill);

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        fill.findViewById(R.id.btn_fillorder_nextstep).performClick();

        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(OrderInfoConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ((OrderDetailsBean) next.getSerializableExtra("order")).getBackMoney());
    }

    /** Opens the extra-service page from the form and hands the form the page's answer: the chosen text and receipt amount. */
    /** Picks a later day on the time wheel and waits for the form to be priced again. */
    private static void pickALaterDay(FillOrderActivity fill) throws Exception {
        final EstimatePriceView estimate = fill.findViewById(R.id.estimate_price_view);
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        fill.findViewById(R.id.relativeLayout_chooseordertime).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((WuBaNumberPicker) time.findViewById(R.id.wvMonth)).setCurrentItem(2);
        time.findViewById(R.id.btnOK).performClick();
        TestBackend.idleUntil(() -> estimate.getCurrentState() == 1);
    }

    private static void returnServices(FillOrderActivity fill, String show, int money) {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        fill.findViewById(R.id.layout_skill).performClick();
        Intent open = shadowOf(fill).getNextStartedActivityForResult().intent;
        shadowOf(fill).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("show", show).putExtra("money", money));
    }

    /** Opens the extra-service page from the form, ticks the basic service at {@code item} (none if -1) and confirms. */
    private static void confirmServices(FillOrderActivity fill, int item) {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        fill.findViewById(R.id.layout_skill).performClick();
        Intent open = shadowOf(fill).getNextStartedActivityForResult().intent;
        ExtraServiceActivity page = Robolectric.buildActivity(ExtraServiceActivity.class, open).setup().get();
        if (item >= 0) {
            GridView basic = page.findViewById(R.id.layout_basic_fragment).findViewById(R.id.gv_service_content);
            basic.performItemClick(basic.getChildAt(item), item, item);
        }
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        page.findViewById(R.id.sure_button).performClick();
        shadowOf(fill).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** The legacy form ordered from the home of a fresh install, once it has priced the route it was left with. */
    static FillOrderActivity pricedForm() throws Exception {
        FillOrderActivity fill = openForm("13800000321");
        // While the saved route is being priced its rows don't open: its price comes first.
        final EstimatePriceView estimate = fill.findViewById(R.id.estimate_price_view);
        TestBackend.idleUntil(() -> estimate.getCurrentState() == 1);
        return fill;
    }

    /** The form ordered from the home (in the located device's city, Beijing) with the route it was left with last time there. */
    private static FillOrderActivity openForm(String phone) throws Exception {
        MainTabs.home();
        AppPrefs.getInstance().saveFillOrderAddrs("北京", "[{\"addrName\":\"天安门广场\",\"addrDetail\":\"东门\",\"phone\":\"" + phone + "\","
                + "\"lat\":\"39.9042\",\"lng\":\"116.4074\",\"destination_city\":\"1\"},"
                + "{\"addrName\":\"中关村\",\"addrDetail\":\"北门\",\"lat\":\"39.9834\",\"lng\":\"116.3162\",\"destination_city\":\"1\"}]");
        CarTypeBean car = new CarTypeBean();
        car.setmCarId(2L);
        car.setmCarName("中面包车");
        car.setMCityId("1");
        car.setmCityName("北京");
        return Robolectric.buildActivity(FillOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FillOrderActivity.class).putExtra("carBean", car)).setup().get();
    }
}
