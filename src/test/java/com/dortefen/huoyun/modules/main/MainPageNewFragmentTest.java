/*
 * Robolectric tests of the card home page, hosted by HostActivity, which records which fragment
 * changes the header. open builds and closes a located home, then commits a new page into a new
 * host. resetSession runs before and after each test: it logs out, destroys the host and clears
 * the shared AddressCache session. Expected data such as car lists and quotes are fetched from the
 * stub backend with TestUsers.post and compared with what the page shows.
 */
package com.dortefen.huoyun.modules.main;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.business.address.AddressView;
import com.dortefen.huoyun.modules.business.cartypenew.view.CarTypeView;
import com.dortefen.huoyun.modules.business.estimatenew.view.EstimateView;
import com.dortefen.huoyun.views.OffsetLayout;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AddressCache;
import unnamed.MainPageHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card home page shows its time tabs, car-type and address cards from the start, loads
 * the city's car types, and prices the route once a start and a destination are set.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageNewFragmentTest {

    /**
     * The program has no place that shows the card home page; its host must be a MainActivity
     * that is also a MainPageHost.
     */
    public static class HostActivity extends MainActivity implements MainPageHost {
        /** The pages that showed or hid the header, in order. */
        final List<Fragment> headerSetBy = new ArrayList<>();

        /**
         * Records every fragment that shows or hides the header, in call order, so a test can
         * check which page reacted to an event.
         */
        @Override
        public void setHeaderVisible(boolean visible, Fragment fragment) {
            headerSetBy.add(fragment);
        }

        /**
         * The remaining host callbacks do nothing; the tests here do not observe them.
         */
        @Override
        public void onBackClick() {
        }

        @Override
        public void onCardOffsetChanged(int offset) {
        }

        @Override
        public void moveToMyLocation() {
        }

        @Override
        public void onScrollToTop() {
        }
    }

    /**
     * The current host; resetSession destroys it when it is set.
     */
    private org.robolectric.android.controller.ActivityController<HostActivity> controller;

    /**
     * Runs both before and after each test, so no test inherits a logged-in user, a live page or a
     * filled address session.
     */
    @Before
    @After
    public void resetSession() {
        // a user an earlier test logged in would get its coupon off the price that the test's quote, for no user, has not
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        // The page's config-centre listener and buses go with the page.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The AddressCache session is shared state: order, car type, start, destinations and page
        // mode are cleared so each test begins with no route.
        AddressCache.getSession().resetOrder();
        AddressCache.getSession().setCarType(null);
        AddressCache.getSession().saveStartAddress(null);
        AddressCache.getSession().saveEndAddresses(new java.util.ArrayList<AddressBean>());
        AddressCache.getSession().setPageMode(0);
    }

    private MainPageNewFragment open() throws Exception {
        // the home chose the located city before its tab shows the card page
        MainTabs.home();
        MainTabs.close();
        // The host is set up first and the page is committed with commitNow, so its view exists
        // when open returns.
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity host = controller.get();
        MainPageNewFragment page = new MainPageNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * Returns the first card that is an instance of the type, or null if none is. For example,
     * with top, car-type and address cards, AddressView matches at i = 2.
     */
    private static <T> T card(OffsetLayout cards, Class<T> type) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (type.isInstance(cards.getChildAt(i))) {
                return type.cast(cards.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void homeShowsItsCardsAndTheCitysCarTypes() throws Exception {
        TestBackend.start();
        // The expected car list for city 1 comes straight from the stub backend.
        JSONArray cars = JSON.parseObject(TestUsers.post("api/guest/getcartype", "cityid=1"))
                .getJSONObject("data").getJSONArray("carList");
        MainPageNewFragment page = open();
        final OffsetLayout cards = page.getView().findViewById(R.id.main_activity_scroll_down_layout);

        // The cards are in a fixed order: top card, then car type, then addresses.
        assertTrue(cards.getChildAt(0) instanceof MainCardTopView);
        assertTrue(cards.getChildAt(1) instanceof CarTypeView);
        assertTrue(cards.getChildAt(2) instanceof AddressView);
        final CarTypeView carType = (CarTypeView) cards.getChildAt(1);
        final ViewGroup tabs = carType.findViewById(R.id.tabs_cartype);
        // Car types load asynchronously, so the test waits until the first tab row holds one child
        // per car from the backend.
        TestBackend.idleUntil(() -> tabs.getChildCount() > 0 && ((ViewGroup) tabs.getChildAt(0)).getChildCount() == cars.size());
        assertEquals(cars.getJSONObject(0).getString("name"),
                ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
        // The first car listed also becomes the session's chosen car type.
        assertEquals(cars.getJSONObject(0).getLong("code"), AddressCache.getSession().getCarType().getCode());
    }

    @Test
    public void aClosedPageNoLongerHandlesTheHomesEvents() throws Exception {
        TestBackend.start();
        MainPageNewFragment closed = open();
        HostActivity host = controller.get();
        // The first page is removed and a second one added to the same host, so both have been
        // attached to it.
        host.getSupportFragmentManager().beginTransaction().remove(closed).commitNow();
        MainPageNewFragment page = new MainPageNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Header calls made during setup are cleared, so only the event's effects are counted.
        host.headerSetBy.clear();
        host.getActivityEventSender().send("config_data_change", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the live page set the header, so the removed page no longer receives the activity's
        // events.
        assertEquals(Collections.<Fragment>singletonList(page), host.headerSetBy);
    }

    @Test
    public void aChosenDestinationIsPricedAndSwitchesToOrderMode() throws Exception {
        TestBackend.start();
        MainPageNewFragment page = open();
        final OffsetLayout cards = page.getView().findViewById(R.id.main_activity_scroll_down_layout);
        // The quote needs the session's car code, so the test waits until car types have loaded.
        TestBackend.idleUntil(() -> AddressCache.getSession().getCarType() != null);
        AddressView addresses = card(cards, AddressView.class);

        AddressBean start = new AddressBean();
        start.setAddressName("天安门");
        start.setLat(39.9087);
        start.setLng(116.3975);
        start.setDestination_city("1");
        // The start is set straight on the address card.
        addresses.setStartEditResultData(start);
        // The destination search hands its choice back as the contact entry of a new row.
        page.localBus.send("addressfragment_add_end_address_key", new AddressBean());
        AddressBean end = new AddressBean();
        end.setAddressName("首都机场");
        end.setLat(40.0799);
        end.setLng(116.6031);
        end.setDestination_city("1");
        AddressItemBean item = new AddressItemBean();
        item.setPositon(0);
        item.setAddressBean(end);
        page.localBus.send("person_info_from_dialog", item);

        final EstimateView estimate = page.getView().findViewById(R.id.view_estimate);
        // Waits until the estimate card reports status 1 before reading the price.
        TestBackend.idleUntil(() -> estimate.getStatus() == 1);
        // Asks the stub backend for a quote with the same car code, city, start and URL-encoded
        // destination, and takes the expected realpay price from its choose_mode part.
        JSONObject quote = JSON.parseObject(TestUsers.post("api/guest/order/getprice",
                "chexing=" + AddressCache.getSession().getCarType().getCode() + "&cityid=1&s_lat=39.9087&s_lng=116.3975"
                        + "&destinations=" + java.net.URLEncoder.encode("[{\"lat\":40.0799,\"lng\":116.6031}]", "UTF-8")))
                .getJSONObject("data").getJSONObject("choose_mode");
        String shown = ((TextView) estimate.findViewById(R.id.tv_price)).getText().toString();
        // contains is used because the price text may hold more than the amount; the shown text is
        // the failure message.
        assertTrue(shown, shown.contains("¥" + quote.getString("realpay_price")));
        assertTrue(page.isOrderMode());
        // The destination from the contact entry also reaches the session's first end address.
        assertEquals("首都机场", AddressCache.getSession().getEndAddresses().get(0).getAddressName());
    }
}
