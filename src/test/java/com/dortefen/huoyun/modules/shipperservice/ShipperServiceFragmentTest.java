/*
 * Each test opens the home MainActivity through MainTabs at a stored position, shows a
 * ShipperServiceFragment in it and polls the page until the server's data arrive. The first test
 * checks the service grid, banner and station list, and that tapping a service starts
 * EldaBexWebActivity with that service's url extra. The second stops FreightServer before the page
 * loads and restarts it before the retry click. The third sends city-change events through the
 * main activity. closeHome closes the home page after every test.
 */
package com.dortefen.huoyun.modules.shipperservice;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.cordovaweb.EldaBexWebActivity;
import com.dortefen.huoyun.map.LocationProvider;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.eldabex.app.protocol.user.domain.bean.BjfwBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.map.Places;
import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shipper-service tab shows the services, banners and oil stations near the stored
 * position; a failed load offers a retry, and a change to another city loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipperServiceFragmentTest {

    @Test
    public void showsServicesAndNearbyStationsAndATapOpensTheService() throws Exception {
        final View page = show(39.9042, 116.4074);
        final GridView services = page.findViewById(R.id.gridviewService);
        // Services load asynchronously; two icons are expected.
        TestBackend.idleUntil(() -> services.getAdapter().getCount() == 2);

        assertEquals("违章查询", ((BjfwBean.IconBean) services.getAdapter().getItem(1)).getTitle());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sybanner).getVisibility());
        assertEquals("朝阳加油站", firstStation(page));
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());

        // Cleared so the next started activity is the one the tap produces.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Taps position 1 with id 1 and no item view.
        services.performItemClick(null, 1, 1);
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EldaBexWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://webapp.example/service/violation", started.getStringExtra("url"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoadsAgain() throws Exception {
        MainActivity main = MainTabs.home(39.9042, 116.4074, new Intent());
        // Stopped before the fragment is shown so its first load fails.
        FreightServer.stop();
        ShipperServiceFragment fragment = new ShipperServiceFragment();
        MainTabs.show(main, fragment);
        final View page = fragment.getView();
        TestBackend.idleUntil(() -> page.findViewById(R.id.RequestError).getVisibility() == View.VISIBLE);

        // Restarts the server before retrying, so the retry can succeed.
        TestBackend.start();
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        page.findViewById(R.id.bt_connect_refresh).performClick();
        final GridView services = page.findViewById(R.id.gridviewService);
        TestBackend.idleUntil(() -> services.getAdapter().getCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void anotherCityLoadsTheServicesOfTheNewPosition() throws Exception {
        final View page = show(39.9042, 116.4074);
        MainActivity main = MainActivity.mainActivity;
        TestBackend.idleUntil(() -> "朝阳加油站".equals(firstStation(page)));

        main.getActivityEventSender().send("main_citychangeevent", city(1L));
        locateAt(31.2304, 121.4737);
        // Same city id 1 again after the device moved: the first station must stay, so a repeated
        // city id does not reload. idle(500) gives any reload time to show.
        main.getActivityEventSender().send("main_citychangeevent", city(1L));
        idle(500);
        assertEquals("朝阳加油站", firstStation(page));

        // A new city id loads again at the position stored by locateAt, whose nearest station
        // differs.
        main.getActivityEventSender().send("main_citychangeevent", city(2L));
        TestBackend.idleUntil(() -> "浦东加油站".equals(firstStation(page)));
    }

    @After
    public void closeHome() {
        MainTabs.close();
    }

    /** The tab on the home page of a device at lat, lng. */
    private static View show(double lat, double lng) throws Exception {
        MainActivity main = MainTabs.home(lat, lng, new Intent());
        ShipperServiceFragment fragment = new ShipperServiceFragment();
        MainTabs.show(main, fragment);
        return fragment.getView();
    }

    /** The device is at lat, lng and the app locates it again, which stores the fix. */
    private static void locateAt(double lat, double lng) {
        // The location service is stopped and started again so it reads the new position; idling
        // delivers the fix.
        Places.setPosition(lat, lng);
        LocationProvider.getService().stopLocation();
        LocationProvider.getService().startLocation();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CityBean city(long id) {
        CityBean city = new CityBean();
        city.setMCityId(id);
        return city;
    }

    private static String firstStation(View page) {
        // Null while the list has no station row yet, which the polling conditions treat as not
        // loaded.
        TextView name = page.findViewById(R.id.listView).findViewById(R.id.oiling_name_view);
        return name == null ? null : name.getText().toString();
    }

    /**
     * Waits in real time, idling the main looper every 20 ms so results from background work can
     * arrive.
     */
    private static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
