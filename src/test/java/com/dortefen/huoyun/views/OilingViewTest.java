/*
 * Shows ShipperServiceFragment inside the home activity, waits for its fuel-station card to fill
 * from the test backend, then taps the card's all-stations view and reads which activity that
 * starts. allStations holds these shared steps; the two tests differ only in whether a user is
 * logged in first, which decides between the web page and the phone login page. tearDown resets
 * the click guard, closes the home activity and stops the stub server before the next test.
 */
package com.dortefen.huoyun.views;

import android.content.Intent;
import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.cordovaweb.EldaBexWebActivity;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.modules.shipperservice.ShipperServiceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fuel-station card of the shipper-service tab lists the nearby stations; its "all
 * stations" entry opens the stations page, for a logged-in user only.
 */
@RunWith(RobolectricTestRunner.class)
public class OilingViewTest {

    @After
    public void tearDown() {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
        MainTabs.close();
        FreightServer.stop();
    }

    /** Taps "all stations" on the card once the stations are shown; returns the page it opened. */
    private static Intent allStations() throws Exception {
        // Opens the home activity that MainTabs.close shuts again in tearDown.
        MainActivity home = MainTabs.home();
        ShipperServiceFragment tab = new ShipperServiceFragment();
        MainTabs.show(home, tab);
        final OilingView card = tab.getView().findViewById(R.id.oiling_view);
        // The card is visible and holds a station name only once the backend's stations are shown,
        // so an earlier tap could hit an empty card.
        TestBackend.idleUntil(() -> card.getVisibility() == View.VISIBLE && card.findViewById(R.id.oiling_name_view) != null);

        // Clears starts queued by the home page and the tab, so the next started intent comes from
        // the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        card.findViewById(R.id.all_oiling_view).performClick();
        // The start can come a moment after the click, so the test waits for it instead of reading
        // it at once.
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void allStationsOpensTheStationsPage() throws Exception {
        TestUsers.login("13800001311");

        Intent page = allStations();

        assertEquals(EldaBexWebActivity.class.getName(), page.getComponent().getClassName());
        // The stations page receives its address as the url extra.
        assertEquals("https://webapp.example/service/oil", page.getStringExtra("url"));
    }

    @Test
    public void withoutLoginAllStationsAsksForLogin() throws Exception {
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());

        Intent page = allStations();

        assertEquals("com.dortefen.huoyun.modules.login.LogIn_PhoneActivity", page.getComponent().getClassName());
    }
}
