/*
 * Opens the home page, adds a garage fragment whose bundle URL is built from the debug host
 * property, and waits until its container holds one rendered view. It then sends the same city
 * twice and keeps the view from after the first call; the second call must leave that very view in
 * place. A different city must replace it, which the last wait detects by object identity.
 */
package com.dortefen.huoyun.modules.garage;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.eldabex.app.protocol.user.domain.bean.CityBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The garage tab renders its Weex page from the bundle URL, and renders it anew in a fresh
 * instance when the city changes to another one.
 */
@RunWith(RobolectricTestRunner.class)
public class GarageFragmentTest {

    @After
    public void closeHome() {
        MainTabs.close();
    }

    @Test
    public void rendersTheBundleAndRendersAgainForAnotherCity() throws Exception {
        MainActivity main = MainTabs.home();
        // The host comes from a system property, so the bundle is fetched from whatever server
        // that property names.
        String bundle = System.getProperty(WeexDebugUtil.KEY_HOST) + "weex/bundle/2.zip";
        GarageFragment garage = GarageFragment.newInstance(bundle, 0, "garage");
        MainTabs.show(main, garage);
        final FrameLayout container = garage.getView().findViewById(R.id.container);
        TestBackend.idleUntil(() -> container.getChildCount() == 1);

        // The first switch to city 1 may itself replace the initial page, so the reference view is
        // taken only after it has settled.
        garage.onCityChanged(city(1L));
        settle();
        View page = container.getChildAt(0);
        garage.onCityChanged(city(1L));
        settle();
        assertSame(page, container.getChildAt(0));

        garage.onCityChanged(city(2L));
        TestBackend.idleUntil(() -> container.getChildAt(0) != page);
    }

    /**
     * Only the city id is set; the two city-1 calls must keep the page and the city-2 call must
     * replace it.
     */
    private static CityBean city(long id) {
        CityBean city = new CityBean();
        city.setMCityId(id);
        return city;
    }

    /** Lets bundle downloads under way come back and render. */
    private static void settle() throws Exception {
        // 25 rounds of idling plus a 20 ms sleep give roughly half a second of wall time for
        // download threads to post back to the main looper.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
