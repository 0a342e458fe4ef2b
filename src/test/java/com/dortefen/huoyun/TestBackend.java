package com.dortefen.huoyun;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.map.LocationProvider;
import com.dortefen.huoyun.utils.AppPrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.map.Places;
import stub.server.FreightServer;
import unnamed.WeexDebugUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in on the loopback port that the host setting names (set here when the build
 * has not set it), and a wait that keeps the main looper running while answers come in.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static void start() throws IOException {
        String host = System.getProperty(WeexDebugUtil.KEY_HOST);
        int port = FreightServer.start(host == null ? 0 : URI.create(host).getPort());
        if (host == null) {
            System.setProperty(WeexDebugUtil.KEY_HOST, "http://127.0.0.1:" + port + "/");
        }
    }

    /**
     * The app as just installed on a device at (lat, lng) whose user allows location: the prefs, the
     * chosen and located city and the last fix that earlier tests left behind are forgotten.
     */
    public static void freshInstall(double lat, double lng) throws Exception {
        Field editor = AppPrefs.class.getDeclaredField("editor");
        editor.setAccessible(true);
        ((SharedPreferences.Editor) editor.get(null)).clear().commit();
        CityHelper.newInstance().saveChoosedCityBean(null);
        CityHelper.saveLocationCityBean(null);
        LocationProvider.getService().stopLocation();
        Places.setPosition(lat, lng);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
