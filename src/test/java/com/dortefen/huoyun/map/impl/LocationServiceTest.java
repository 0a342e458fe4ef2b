/*
 * Drives LocationServiceImpl and SYLocationManager against the position set in stub.map.Places,
 * collecting fixes and error codes through one LocationCallback into per-test lists. Before each
 * test both location permissions are granted, and after each the stub is put back at a fixed
 * point. The one-shot tests cover: the BD-09 conversion of the stubbed GCJ-02 point with its city;
 * a repeat request answered at once from the earlier result; two back-to-back requests giving a
 * single fix; and a failure that empties the cache so the next request locates anew. The periodic
 * test steps the looper by its interval to see each update.
 */
package com.dortefen.huoyun.map.impl;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.dortefen.huoyun.callback.LocationCallback;
import com.dortefen.huoyun.map.bean.LocationBean;
import com.eldabex.app.lib.location.SYLocation;
import com.eldabex.app.lib.location.bean.SYLocationCacheBean;
import com.eldabex.app.lib.location.SYLocationClientOption;
import com.eldabex.app.lib.location.SYLocationInitializer;
import com.eldabex.app.lib.location.SYLocationCacheManager;
import com.eldabex.app.lib.location.SYLocationListener;
import com.eldabex.app.lib.location.SYLocationManager;
import com.eldabex.lib.location.SyCoordinateConversionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.map.Places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Current location: a one-shot fix of the position the run sets reaches the listeners in BD-09 with
 * its city, a repeat is answered from the cache, a failed fix clears it; the periodic client keeps
 * reporting as the device moves.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * JUnit builds a new test instance per test, so these lists start empty in each test.
     */
    private final List<LocationBean> fixes = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocated(LocationBean location) {
            fixes.add(location);
        }

        @Override
        public void onLocationError(int errorCode) {
            errors.add(errorCode);
        }
    };

    @Before
    public void grant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void reset() {
        // Restores the stub after every test, including the one that cleared it.
        Places.setPosition(39.908823, 116.39747);
    }

    @Test
    public void oneShotFixReachesListenersInBaiduCoordinatesAndIsCached() {
        Places.setPosition(39.894983, 116.321275);
        LocationServiceImpl service = new LocationServiceImpl();
        service.addListener(callback);

        service.startLocation();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        LocationBean fix = fixes.get(0);
        // The expected point comes from the same converter: it takes longitude then latitude and
        // returns [longitude, latitude], hence bd[1] is compared with the latitude.
        Double[] bd = SyCoordinateConversionUtil.gcj02ToBd09(116.321275, 39.894983);
        assertEquals(bd[1], fix.getLatitude(), 1e-6);
        assertEquals(bd[0], fix.getLongitude(), 1e-6);
        // The stubbed point resolves to city code 010 (北京市).
        assertEquals("010", fix.getCityCode());
        assertEquals("北京市", fix.getCityName());

        Places.setPosition(31.194271, 121.320359);
        // There is no idle here: the second fix is already delivered and still carries 010
        // although the stub has moved to a point whose code is 021, so it is the cached result.
        service.startLocation();
        assertEquals(2, fixes.size());
        assertEquals("010", fixes.get(1).getCityCode());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void secondRequestBeforeTheFixLeavesNoClientRunning() {
        Places.setPosition(39.894983, 116.321275);
        LocationServiceImpl service = new LocationServiceImpl();
        service.addListener(callback);

        service.startLocation();
        // Both requests are made before any looper work runs. Ten seconds of idle then gives any
        // second client time to report, and only one fix may arrive.
        service.startLocation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));

        assertEquals(1, fixes.size());
    }

    @Test
    public void failedFixReportsAnErrorAndDropsTheCache() {
        // With no position set, the request fails with one error code and no fix.
        Places.clearPosition();
        LocationServiceImpl service = new LocationServiceImpl();
        service.addListener(callback);

        service.startLocation();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fixes.isEmpty());
        assertEquals(1, errors.size());

        Places.setPosition(31.194271, 121.320359);
        service.startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure the request locates anew, so the new point's code 021 comes back
        // instead of an earlier result.
        assertEquals("021", fixes.get(0).getCityCode());
    }

    @Test
    public void periodicFixFollowsTheDeviceUntilStopped() {
        // Initializes the location library against the application before a manager is built.
        SYLocationInitializer.init(RuntimeEnvironment.getApplication());
        final List<SYLocation> got = new ArrayList<>();
        SYLocationManager manager = new SYLocationManager(RuntimeEnvironment.getApplication());
        Places.setPosition(39.894983, 116.321275);
        // Uses GD coordinates and a 2000 ms interval. The first fix comes on the first idle, and
        // each later one after another interval of looper time.
        manager.startLocation(new SYLocationClientOption.Builder().coordinate(SYLocationClientOption.COORDINATE_GD)
                .interval(2000).build(), new SYLocationListener() {
            @Override
            public void onLocationChanged(SYLocation location) {
                got.add(location);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(39.894983, got.get(0).getLatitude(), 1e-9);

        Places.setPosition(39.865195, 116.378545);
        // Advancing exactly one interval gives the second fix at the moved point, together with
        // its district.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2, got.size());
        assertEquals(116.378545, got.get(1).getLongitude(), 1e-9);
        assertEquals("丰台区", got.get(1).getDistrict());
        assertTrue(manager.isStarted());

        manager.stopLocation();
        // After stop, five seconds (more than two intervals) bring no new fix, yet the cache still
        // holds the last fix's latitude.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(2, got.size());
        SYLocationCacheBean cached = SYLocationCacheManager.getLocationCache();
        assertNotNull(cached);
        assertEquals(39.865195, cached.getLat(), 1e-9);
    }
}
