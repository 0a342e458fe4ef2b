package app.identity;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Device identity: the ids read on refresh are kept in the cache file, a later start reads the
 * same install id back, and an id that cannot be read (no phone permission here) is left out.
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
    }
}
