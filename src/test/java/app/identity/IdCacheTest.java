package app.identity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dortefen.huoyun.application.HuoYunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device identity: the ids read on refresh are kept in the cache file, a later start reads the
 * same install id back, and an id that cannot be read (no phone permission here) is left out.
 * The app's device id is the IMEI once the phone permission lets it be read, else the ANDROID_ID.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCacheTest {

    @Test
    public void idsSurviveRestart() {
        Application app = RuntimeEnvironment.getApplication();
        IdCacheManager.instance = null;
        IdCacheManager first = IdCacheManager.getInstance(app);
        first.refreshIfDue();
        IdEntry install = first.getSnapshot().getEntries().get("install_id");
        assertNotNull(install);
        assertNull(first.getSnapshot().getEntries().get("imei"));

        IdCacheManager.instance = null;
        IdCacheManager second = IdCacheManager.getInstance(app);
        assertEquals(install.getValue(), second.getSnapshot().getEntries().get("install_id").getValue());
        assertNull(second.getSnapshot().getEntries().get("imei"));
        IdCacheManager.instance = null;
    }

    @Test
    public void appDeviceIdIsTheImeiWhenReadable() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("android-1", HuoYunApplication.getImei());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", HuoYunApplication.getImei());
    }
}
