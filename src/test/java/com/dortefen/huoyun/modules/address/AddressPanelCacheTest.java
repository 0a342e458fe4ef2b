/*
 * Builds an address handler against a view that does nothing, saves a three-stop route for one
 * city, and reads it back as pool-order and ordinary-order addresses before checking the validity
 * rule on altered lists. The handler registers itself with its view from its constructor, and the
 * test confirms this through the captured presenter. The saved route goes into AppPrefs, which is
 * why the after-hook overwrites that city's entry.
 */
package com.dortefen.huoyun.modules.address;

import android.app.Activity;

import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.event.WhiteBoard;

import com.dortefen.huoyun.utils.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The address panel's cache: the start and stops saved for a city come back for that city only,
 * pool orders keep their own list, and a list is valid only with a start, a stop and positions.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressPanelCacheTest {

    /**
     * Set by accept2 when the handler registers itself with the panel.
     */
    private AddressContract.Presenter registered;

    /**
     * Every view method other than accept2 is empty; the test reads only the handler's return
     * values and the order bean it fills.
     */
    private final AddressContract.View2 panel = new AddressContract.View2() {
        @Override
        public void accept2(AddressContract.Presenter presenter) {
            registered = presenter;
        }

        @Override
        public void setWhiteBoard(WhiteBoard whiteBoard) {
        }

        @Override
        public void removeAddress(int index) {
        }

        @Override
        public void setStartAddress(AddressBean address) {
        }

        @Override
        public void navigateToLogin(int requestCode) {
        }

        @Override
        public void navigateToRouteChoose(int requestCode) {
        }
    };

    /**
     * Each stop gets the same phone and contact, a detail string derived from its name, the given
     * coordinates, and the city name used when saving.
     */
    private static AddressBean stop(String name, double lat, double lng) {
        AddressBean a = new AddressBean(name, "13800000000", "张三");
        a.setsAddressDetail(name + "详细地址");
        a.setLat(lat);
        a.setLng(lng);
        a.setDestinationName("北京");
        return a;
    }

    @After
    public void forgetTheSavedStops() {
        // AppPrefs outlives the test: the home page of a later one would start with this route
        AppPrefs.getInstance().saveFillOrderAddrs("北京", "");
    }

    @Test
    public void savedStopsComeBackPerCityAndPoolOrdersKeepTheirOwn() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AddressSelectionHandler handler = new AddressSelectionHandler(panel, activity, new WhiteBoard());
        // assertSame proves that the constructor handed this very handler, and not a copy or
        // another presenter, to the panel.
        assertSame(handler, registered);

        List<AddressBean> route = new ArrayList<>(Arrays.asList(stop("北京西站", 39.894983, 116.321275),
                stop("北京南站", 39.865195, 116.378545), stop("新发地农产品批发市场", 39.812557, 116.373236)));
        assertTrue(handler.isAddressListValid(route));
        handler.saveAddresses("北京", route);

        OrderDetailsBean order = new OrderDetailsBean();
        // With the saved route [first, second, third], the first entry becomes the order's start
        // contact and the returned list holds the other two in saved order, so the size is 2 and
        // index 1 is the third stop.
        List<AddressBean> stops = handler.getPoolOrderAddresses(order, "北京");
        assertEquals(2, stops.size());
        assertEquals("北京西站", order.getStartContact().getAddressName());
        assertEquals("北京南站", stops.get(0).getAddressName());
        assertEquals(39.812557, stops.get(1).getLat(), 1e-6);
        // The contact name survives the save and reload, not only the place name and position.
        assertEquals("张三", stops.get(1).getName());

        // Another city gives nothing back, and the ordinary-order list stays empty even for the
        // city that was saved, so the two kinds of order do not share entries.
        assertTrue(handler.getPoolOrderAddresses(new OrderDetailsBean(), "上海").isEmpty());
        assertTrue(handler.getOrderAddresses(new OrderDetailsBean(), "北京").isEmpty());

        // The replacement is built without setLat or setLng and with an empty phone and contact,
        // unlike the entries from stop(). A one-entry sublist holds a start and no stop.
        route.set(1, new AddressBean("北京南站", "", ""));
        assertFalse(handler.isAddressListValid(route));
        assertFalse(handler.isAddressListValid(route.subList(0, 1)));
    }
}
