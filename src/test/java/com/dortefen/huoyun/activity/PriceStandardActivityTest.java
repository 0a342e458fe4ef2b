/*
 * Opens the price standards page over the home tabs and reads the city from its title and the rate
 * table from the last address loaded into its web view. The second test taps the title, which
 * starts the city picker with a "from" of 4, then posts city change events: one with another
 * source value leaves the table alone, one with 4 reloads it for the new city.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.event.CityChangeEvent;
import com.dortefen.huoyun.map.bean.LatLngPoints;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.utils.EventBusHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The price standards page shows the rate table of the chosen city, and of the city picked
 * from its title.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceStandardActivityTest {

    /**
     * Kept in a field so tearDown can destroy the activity that open() built.
     */
    private ActivityController<PriceStandardActivity> controller;

    @After
    public void tearDown() {
        // Puts the click guard back, since the second test lets clicks through and later tests
        // would inherit that.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
        controller.destroy();
        MainTabs.close();
    }

    /**
     * Only the id and the name vary; the table address carries the id as realcityid and the title
     * shows the name.
     */
    private static CityBean city(long id, String name) {
        return new CityBean(id, name, "1", 5, "", "", new LatLngPoints(39.9042, 116.4074), "", "", 0, "", "");
    }

    private PriceStandardActivity open() throws Exception {
        // The home tabs come up first and are closed again in tearDown.
        MainTabs.home();
        controller = Robolectric.buildActivity(PriceStandardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PriceStandardActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String table(PriceStandardActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_openurl)).getLastLoadedUrl();
    }

    @Test
    public void showsTheChosenCitysRateTable() throws Exception {
        PriceStandardActivity page = open();

        assertEquals("收费标准- 北京", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertTrue(table(page), table(page).contains("topricetablebycity") && table(page).contains("realcityid=1"));
    }

    @Test
    public void onlyACityPickedFromItsTitleChangesTheTable() throws Exception {
        PriceStandardActivity page = open();
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        page.findViewById(R.id.title_text).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(CityLocationActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is told the request came from this page with 4; the page reacts only to
        // events carrying the same value.
        assertEquals(4, pick.getIntExtra("from", 0));

        EventBusHelper.post2(new CityChangeEvent(3, city(2L, "上海")));
        shadowOf(Looper.getMainLooper()).idle();
        // The event from source 3 is ignored, so the table still shows city 1.
        assertTrue(table(page).contains("realcityid=1"));

        EventBusHelper.post2(new CityChangeEvent(4, city(2L, "上海")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收费标准- 上海", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertTrue(table(page), table(page).contains("realcityid=2"));
    }
}
