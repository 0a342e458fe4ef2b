/*
 * Takes a frequent route through three screens: it is saved on the edit screen, read back from the
 * choose screen's list, picked there to check the result intent, and deleted on the manage screen.
 * The saveAndList helper joins the first two steps. The second test builds its route on the edit
 * screen itself, adding one stop at a time and answering each address search with a prepared stop.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.RouteBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Frequent routes: a route saved on the edit screen is listed on the choose screen, choosing it
 * returns it, and deleting it on the manage screen empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FrequentRoutesTest {

    /**
     * Each tap allows ClickGuard again right before it performs the click.
     */
    private static void tap(View view) {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        view.performClick();
    }

    @Before
    public void login() throws Exception {
        // Runs before each test; the second test then logs in again with its own phone.
        TestUsers.login("13900000077");
    }

    /** Saves the route being edited, then opens the saved routes once their list shows them. */
    private static ChooseFrequentlyUsedRoutesActivity saveAndList(EditFrequentlyUsedRoutesActivity edit) throws Exception {
        tap(edit.findViewById(R.id.btn_save_addressinfo));
        // Saving finishes the edit screen, and its result code must be RESULT_OK before the saved
        // route is looked for.
        TestBackend.idleUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        final ChooseFrequentlyUsedRoutesActivity choose = Robolectric.buildActivity(ChooseFrequentlyUsedRoutesActivity.class).setup().get();
        final ListView routes = choose.findViewById(R.id.list_choose_frequently_used_routes);
        // The wait is for more than one item in the adapter, and the saved route is then read at
        // position 0.
        TestBackend.idleUntil(() -> routes.getAdapter() != null && routes.getAdapter().getCount() > 1);
        return choose;
    }

    private static AddressBean stop(String name, String detail, double lat, double lng) {
        // Every stop carries the same contact phone and name and the same destination name; only
        // the address name, detail and coordinates differ.
        AddressBean a = new AddressBean(name, "13800000000", "张三");
        a.setsAddressDetail(detail);
        a.setLat(lat);
        a.setLng(lng);
        a.setDestinationName("北京");
        return a;
    }

    @Test
    public void saveChooseAndDeleteARoute() throws Exception {
        RouteBean route = new RouteBean();
        List<AddressBean> stops = new ArrayList<>();
        stops.add(stop("北京西站", "莲花池东路118号", 39.894983, 116.321275));
        stops.add(stop("新发地农产品批发市场", "京开高速新发地桥西", 39.812557, 116.373236));
        route.setmAddressList(stops);
        final EditFrequentlyUsedRoutesActivity edit = Robolectric.buildActivity(EditFrequentlyUsedRoutesActivity.class,
                new Intent().putExtra("route", route)).setup().get();
        ((EditText) edit.findViewById(R.id.modify_frequently_used_route_alias)).setText("西站到新发地");
        ChooseFrequentlyUsedRoutesActivity choose = saveAndList(edit);
        ListView routes = choose.findViewById(R.id.list_choose_frequently_used_routes);
        RouteBean listed = (RouteBean) routes.getAdapter().getItem(0);
        assertEquals("西站到新发地", listed.getmAlias());
        assertEquals(2, listed.getmAddressList().size());
        assertEquals("北京西站", listed.getmAddressList().get(0).getAddressName());

        // Clicking the first row sets the choose screen's result intent, with the route under the
        // extra "routeBean".
        shadowOf(routes).performItemClick(0);
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("西站到新发地", ((RouteBean) result.getSerializableExtra("routeBean")).getmAlias());

        final ManageFrequentlyUsedRoutesActivity manage = Robolectric.buildActivity(ManageFrequentlyUsedRoutesActivity.class).setup().get();
        final ListView managed = manage.findViewById(R.id.frequently_used_route_list);
        TestBackend.idleUntil(() -> managed.getAdapter() != null && managed.getAdapter().getCount() > 1);
        // deleteRoute is called directly with index 0, and the empty-list layout becoming visible
        // shows that the delete took effect.
        manage.deleteRoute(0);
        TestBackend.idleUntil(() -> manage.findViewById(R.id.layout_nolist).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRouteAddedWithoutAGivenRouteIsSaved() throws Exception {
        // Logs in as a different user from the one set up before the test.
        TestUsers.login("13900000078");
        final EditFrequentlyUsedRoutesActivity edit = Robolectric.buildActivity(EditFrequentlyUsedRoutesActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.modify_frequently_used_route_alias)).setText("西站到新发地");
        ListView rows = edit.findViewById(R.id.list_address);
        AddressBean[] picked = {stop("北京西站", "莲花池东路118号", 39.894983, 116.321275),
                stop("新发地农产品批发市场", "京开高速新发地桥西", 39.812557, 116.373236)};
        for (int i = 0; i < picked.length; i++) {
            // Each round taps the add button, clicks row i to start the address search, and
            // returns picked[i] to it with position i, so stop i lands in row i.
            tap(edit.findViewById(R.id.btn_add_next_address));
            shadowOf(rows).performItemClick(i);
            shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("position", i).putExtra("NAME", picked[i]));
        }
        ChooseFrequentlyUsedRoutesActivity choose = saveAndList(edit);
        ListView routes = choose.findViewById(R.id.list_choose_frequently_used_routes);
        // The second stop, read at index 1, must be the one returned for row 1.
        assertEquals("新发地农产品批发市场", ((RouteBean) routes.getAdapter().getItem(0)).getmAddressList().get(1).getAddressName());
    }
}
