/*
 * Robolectric tests of the insurance banner on the card home page, each hosted in a new
 * MainPageNewFragmentTest.HostActivity. Before each test, a home page is built and closed so a
 * located city is chosen. open starts the backend and commits the page. close destroys the host
 * held in controller, and the second test calls it between two opens to check that closing the
 * banner outlives the page. tearDown undoes the click permission and the session's page mode.
 */
package com.dortefen.huoyun.modules.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.utils.ConfigPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AddressCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cargo-insurance banner of the card home page shows the built-in insurance description,
 * or the description page the config names; closing the banner hides it for the rest of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceBannerTest {

    /**
     * The current page host. open sets it and close clears it, so at most one host is alive at a
     * time.
     */
    private ActivityController<MainPageNewFragmentTest.HostActivity> controller;

    /** The home chose the located city before its tab shows the card page. */
    @Before
    public void locatedCity() throws Exception {
        // Building the home at the default fix chooses a city, which the card page needs.
        MainTabs.home();
        // The home is torn down again at once, so the tests' own host is the only one running the
        // card page.
        MainTabs.close();
    }

    @After
    public void tearDown() {
        // Click permission lives on the shared ClickGuard aspect, so it is turned back off for
        // later tests.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
        close();
        // The session's page mode is shared across tests, so it is reset to 0.
        AddressCache.getSession().setPageMode(0);
    }

    private void close() {
        // The null check lets close run twice: from a test and again from tearDown.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * commitNow adds the page synchronously, so its view exists when open returns.
     */
    private View open() throws Exception {
        TestBackend.start();
        controller = Robolectric.buildActivity(MainPageNewFragmentTest.HostActivity.class).setup();
        MainPageNewFragment page = new MainPageNewFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    @Test
    public void bannerShowsTheInsuranceDescriptionOrItsPage() throws Exception {
        View page = open();

        // With no description URL configured, the tap shows the built-in description as a dialog
        // tagged "insureView".
        page.findViewById(R.id.iv_top_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment info = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("insureView");
        // Clicks must be allowed before the dialog's close button will react.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        info.getView().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isAdded());

        // Once the config names a page, the same tap starts an activity instead. The queue is
        // cleared first so only this tap's intent is read.
        ConfigPrefs.getInstance().putString("insuranceDescUrl", "https://webapp.example/insurance");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.findViewById(R.id.iv_top_ad).performClick();
        // The activity is started asynchronously, so the test waits for it.
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://webapp.example/insurance", started.getData().getQueryParameter("url"));
    }

    @Test
    public void closedBannerStaysHiddenForTheDay() throws Exception {
        View page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_top_ad).getVisibility());

        page.findViewById(R.id.iv_insure_close).performClick();
        // Closing the banner hides it right away.
        assertEquals(View.GONE, page.findViewById(R.id.iv_top_ad).getVisibility());

        // The page's delayed card-height post runs before it goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        close();
        // A new page in a new host still hides the banner, so the closed state is kept outside the
        // page.
        assertEquals(View.GONE, open().findViewById(R.id.iv_top_ad).getVisibility());
    }
}
