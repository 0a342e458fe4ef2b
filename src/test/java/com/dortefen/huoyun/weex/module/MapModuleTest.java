/*
 * Tests the "map" module against the stub place data. setUp grants fine location, brings up the
 * home tab and creates a page bound to a FragmentActivity; tearDown restores the stub position and
 * closes the home. The helper ask passes its arguments plus a recorder as the trailing callback,
 * then idles until a reply arrives. The second test drives the address search dialog by hand,
 * typing a keyword and clicking the first result.
 */
package com.dortefen.huoyun.weex.module;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.dialogfragment.AddressSearchDialogFgrament;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.map.Places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "map" module gives a Weex page the device position, the place at a position, keyword
 * places, the location permission state and an address picked in the app's address search.
 */
@RunWith(RobolectricTestRunner.class)
public class MapModuleTest {

    /**
     * host and page are created afresh in each setUp, so the tests share no page.
     */
    private FragmentActivity host;
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the home has chosen the located city
        MainTabs.home();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new WXSDKInstance(host);
    }

    @After
    public void tearDown() {
        // Resets the stub position to the coordinates the position test asserts, so a test that
        // moves it does not affect later ones.
        Places.setPosition(39.908823, 116.39747);
        MainTabs.close();
    }

    private Map<?, ?> ask(String method, Object... args) throws Exception {
        final InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
        // The callback is appended after the caller's arguments because the module method takes it
        // last. With no arguments the array holds only the callback.
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = callback;
        page.callModuleMethod("map", method, all);
        // Idles until the recorder holds a reply, so the get(0) below never reads an empty list.
        TestBackend.idleUntil(() -> !callback.results.isEmpty());
        return (Map<?, ?>) callback.results.get(0);
    }

    /**
     * Builds a map from alternating key and value strings: param("lat", "39.894983", "lng",
     * "116.321275") yields {lat=39.894983, lng=116.321275}. An odd number of strings throws on
     * kv[i + 1].
     */
    private static Map<String, String> param(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void positionPlacesAndPermissionReachThePage() throws Exception {
        Map<?, ?> position = ask("getLocation");
        assertEquals("success", position.get("result"));
        assertEquals(39.908823, ((Number) ((Map<?, ?>) position.get("data")).get("lat")).doubleValue(), 1e-4);

        Map<?, ?> place = ask("getCityInfoWithLocation", param("lat", "39.894983", "lng", "116.321275"));
        assertEquals("success", place.get("result"));
        assertTrue(String.valueOf(place), String.valueOf(((Map<?, ?>) place.get("data")).get("city")).contains("北京"));

        Map<?, ?> pois = ask("getPois", param("keyword", "西站", "city", "北京"));
        assertEquals("success", pois.get("result"));
        assertTrue(String.valueOf(pois), String.valueOf(((Map<?, ?>) pois.get("data")).get("pois")).contains("北京西站"));
        assertEquals("failed", ask("getPois", param("keyword", "")).get("result"));

        assertEquals("success", ask("getLocationLiensce").get("result"));
        assertEquals("success", ask("callOutAlert").get("result"));
    }

    @Test
    public void anAddressPickedInTheSearchGoesToThePage() throws Exception {
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
        page.callModuleMethod("map", "selectLocation", param("type", "0"), callback);
        // Idling lets the module show the search dialog, which is then looked up by its
        // "address_search" tag.
        shadowOf(Looper.getMainLooper()).idle();
        AddressSearchDialogFgrament dialog = (AddressSearchDialogFgrament) host.getSupportFragmentManager().findFragmentByTag("address_search");
        ((EditText) dialog.getDialog().findViewById(R.id.etSearch)).setText("西站");
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = dialog.getDialog().findViewById(R.id.resultList);
        // Clicking position 0 picks the first result for the keyword, and its name and latitude
        // come back as the reply data.
        shadowOf(results).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        Map<?, ?> picked = (Map<?, ?>) ((Map<?, ?>) callback.results.get(0)).get("data");
        assertEquals("北京西站", picked.get("addrName"));
        assertEquals(39.894983, ((Number) picked.get("lat")).doubleValue(), 1e-6);
    }
}
