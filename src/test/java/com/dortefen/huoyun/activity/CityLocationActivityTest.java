/*
 * Tests the city picker. setUp starts the test backend, grants coarse location, sets the stub
 * device position and resets the stored city-list md5. It also registers the test on EventBus, so
 * onEventMainThread collects each CityChangeEvent the page posts. The tests then check the located
 * city, the A-Z list, keyword search and the switch made by a pick. tearDown unregisters the test
 * and empties the city table and md5, so the next test does not read cities this one loaded.
 */
package com.dortefen.huoyun.activity;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.event.CityChangeEvent;
import com.dortefen.huoyun.helper.CityDataBaseHelper;
import com.dortefen.huoyun.map.LocationProvider;
import com.dortefen.huoyun.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stub.map.Places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choose city: the server's city list fills the A-Z list and the local city table, the device
 * position becomes the located city, a Chinese keyword finds a city in the table, and picking one
 * switches the city.
 */
@RunWith(RobolectricTestRunner.class)
public class CityLocationActivityTest {

    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<CityChangeEvent> events = new ArrayList<>();

    /**
     * greenrobot EventBus finds this subscriber by the method name onEventMainThread. Renaming the
     * method stops delivery and leaves events empty.
     */
    public void onEventMainThread(CityChangeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Places.setPosition(39.908823, 116.39747);
        LocationProvider.getService().stopLocation();
        // Starts every test from the same empty md5 that tearDown leaves behind.
        AppPrefs.getInstance().setCityListMd5("");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The city table outlives the test: a later page would read the server's cities instead of the one it chose
        CityDataBaseHelper.newInstance().clear();
        AppPrefs.getInstance().setCityListMd5("");
    }

    @Test
    public void locatesListsSearchesAndSwitchesCity() throws Exception {
        final CityLocationActivity activity = Robolectric.buildActivity(CityLocationActivity.class).setup().get();
        final TextView located = activity.findViewById(R.id.tv_city_location);
        final ListView list = activity.findViewById(R.id.list_city);

        // The adapter count includes header views. A count above getHeaderViewsCount therefore
        // means at least one city row arrived from the server.
        TestBackend.idleUntil(() -> "北京".equals(located.getText().toString()) && list.getAdapter().getCount() > list.getHeaderViewsCount());

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CityBean city = (CityBean) list.getAdapter().getItem(i);
            // Only ITEM_CONTENT rows are collected as city names. Rows of any other type, and null
            // items, are skipped.
            if (city != null && city.type == CityBean.ITEM_CONTENT) {
                names.add(city.getMCityName());
            }
        }
        assertTrue(names.contains("上海"));
        assertTrue(names.contains("深圳"));

        // Tapping the search bar brings up the keyword field. The results below are read without
        // idling, so filtering runs as soon as the text is set.
        activity.findViewById(R.id.rl_citylocation_search_first).performClick();
        TextView search = activity.findViewById(R.id.autoClearEditView);
        search.setText("上");
        ListView results = activity.findViewById(R.id.search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        // The keyword "上" must match exactly one city in the table.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("上海", ((CityBean) results.getAdapter().getItem(0)).getMCityName());

        shadowOf(results).performItemClick(0);

        // A pick finishes the page, posts exactly one event, and stores the city's name in
        // AppPrefs under "choose_city".
        assertTrue(activity.isFinishing());
        assertEquals(1, events.size());
        assertEquals("上海", events.get(0).getCityBean().getMCityName());
        assertEquals("上海", AppPrefs.getInstance().getString("choose_city", ""));
    }

    @Test
    public void tappingTheLocatedCityChoosesIt() throws Exception {
        // Replaces setUp's position before the page is built, so the located city becomes 深圳
        // instead of 北京.
        Places.setPosition(22.609725, 114.029113);
        final CityLocationActivity activity = Robolectric.buildActivity(CityLocationActivity.class).setup().get();
        final TextView located = activity.findViewById(R.id.tv_city_location);
        final ListView list = activity.findViewById(R.id.list_city);
        // the list too: its answer, still on its way, would fill the city table after this test
        TestBackend.idleUntil(() -> "深圳".equals(located.getText().toString()) && list.getAdapter().getCount() > 0);

        // linear_location is the row holding the located city. Tapping it chooses that city
        // directly.
        activity.findViewById(R.id.linear_location).performClick();

        assertTrue(activity.isFinishing());
        assertEquals("深圳", events.get(0).getCityBean().getMCityName());
    }

    @Test
    public void tappingTheHistoryHeaderOutsideItsCitiesKeepsThePageOpen() throws Exception {
        // The first page chooses its located city. The second page is built before tearDown runs,
        // so it sees what the first page left behind.
        final CityLocationActivity first = Robolectric.buildActivity(CityLocationActivity.class).setup().get();
        final TextView located = first.findViewById(R.id.tv_city_location);
        final ListView firstList = first.findViewById(R.id.list_city);
        TestBackend.idleUntil(() -> "北京".equals(located.getText().toString()) && firstList.getAdapter().getCount() > 0);
        first.findViewById(R.id.linear_location).performClick();

        CityLocationActivity again = Robolectric.buildActivity(CityLocationActivity.class).setup().get();
        final ListView list = again.findViewById(R.id.list_city);
        TestBackend.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // That earlier choice gives the second page exactly one header view.
        assertEquals(1, list.getHeaderViewsCount());
        // Position 0 is the header itself, not one of its cities. Clicking it must not choose
        // anything or close the page.
        list.performItemClick(list.getChildAt(0), 0, 0);

        assertFalse(again.isFinishing());
    }
}
