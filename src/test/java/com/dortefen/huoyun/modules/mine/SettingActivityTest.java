package com.dortefen.huoyun.modules.mine;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * G3: clearing the cache from the settings page deletes the app's cached files once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void confirmedClearCacheDeletesTheCachedFiles() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File picture = new File(new File(activity.getCacheDir(), "image"), "photo.jpg");
        picture.getParentFile().mkdirs();
        new FileOutputStream(picture).close();

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        activity.findViewById(R.id.txtClearCache).performClick();
        assertTrue(picture.exists());
        TestUsers.confirm(activity, "common");

        assertFalse(picture.exists());
        assertEquals("清理完成", TestUsers.latestToast());
    }
}
