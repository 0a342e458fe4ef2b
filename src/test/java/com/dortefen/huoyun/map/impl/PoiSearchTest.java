/*
 * Registers a callback on the POI service, runs two keyword searches in one city, and drains the
 * main looper after each so the answers reach the callback. Successes are flattened into
 * "name@lat,lng" strings and error codes into a second list, so every assertion compares plain
 * strings or counts. The callback is detached in a finally block, so it comes off the provider's
 * service even when an assertion fails.
 */
package com.dortefen.huoyun.map.impl;

import android.os.Looper;

import com.dortefen.huoyun.map.PoiSearchProvider;
import com.dortefen.huoyun.map.api.callback.GeocodeCallback;
import com.dortefen.huoyun.map.api.service.PoiService;
import com.dortefen.huoyun.map.bean.PoiInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * POI keyword search through the app's search service, called as the map search screen calls it
 * (city, then keyword) and answered by the search stand-in from the place file: a keyword in a city
 * returns that city's matching places and only those.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {

    private final List<String> names = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    /**
     * The regeocode flag is ignored by both branches; both lists are instance fields, so each test
     * method starts with them empty.
     */
    private final GeocodeCallback callback = new GeocodeCallback() {
        @Override
        public void onGeocodeSuccess(boolean regeocode, List<PoiInfoBean> poiInfoList) {
            for (PoiInfoBean p : poiInfoList) {
                names.add(p.getName() + "@" + p.getLocation().latitude + "," + p.getLocation().longitude);
            }
        }

        @Override
        public void onGeocodeError(boolean regeocode, int errorCode) {
            errors.add(errorCode);
        }
    };

    @Test
    public void keywordInCityReturnsTheMatchingPlacesOfThatCity() {
        PoiService service = PoiSearchProvider.getService();
        service.addCallback(callback);
        try {
            service.search("北京市", "站");
            // Idling the main looper runs the work posted to it, so the lists are filled before
            // they are read.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(errors.isEmpty());
            assertEquals(3, names.size());
            assertTrue(names.contains("北京西站@39.894983,116.321275"));
            assertTrue(names.contains("北京南站@39.865195,116.378545"));
            assertTrue(names.contains("北京站@39.902842,116.427048"));

            // Only names is cleared. errors was asserted empty just above, so a size of 1
            // afterwards means exactly one error came from the second search.
            names.clear();
            service.search("北京市", "虹桥");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(names.isEmpty());
            assertEquals(1, errors.size());
        } finally {
            service.removeCallback(callback);
        }
    }
}
