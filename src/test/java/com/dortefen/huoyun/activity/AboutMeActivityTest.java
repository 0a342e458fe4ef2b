package com.dortefen.huoyun.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.views.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G4: a known new version is marked on the update row until the user checks for updates.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BadgeView found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void checkingForUpdatesRemovesTheNewVersionMark() {
        AppPrefs.getInstance().putBoolean2("hasUpdate", true);
        AppPrefs.getInstance().putBoolean2("updateClicked", false);
        AboutMeActivity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BadgeView mark = badge(activity.getWindow().getDecorView());
        assertNotNull(mark);
        assertEquals(View.VISIBLE, mark.getVisibility());

        activity.findViewById(R.id.checkupdate).performClick();

        assertEquals(View.GONE, mark.getVisibility());
        assertTrue(AppPrefs.getInstance().getBoolean2("updateClicked"));
    }
}
