/*
 * Follows share JSON from a web share page to the share panel activity and its grid of targets,
 * then taps one whose app is absent under Robolectric. ClickGuard is a shared aspect whose click
 * permission is switched on just before the tap and switched off again after each test.
 */
package com.dortefen.huoyun.share;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.ShareWebActivity;
import com.dortefen.huoyun.aop.ClickGuard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's share JSON opens the share panel with the app's targets; a target whose app is not
 * installed says so and ends the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMainActivityTest {

    /**
     * Two keyed entries with the same title, text and URL; each thumbnail is empty.
     */
    static final String SHARE = "{\"data\":{"
            + "\"weixin\":{\"title\":\"送你20元券\",\"desc\":\"首单立减\",\"thumbnail\":\"\",\"url\":\"https://webapp.example/invite?code=INV1\"},"
            + "\"friends\":{\"title\":\"送你20元券\",\"desc\":\"首单立减\",\"thumbnail\":\"\",\"url\":\"https://webapp.example/invite?code=INV1\"}}}";

    @After
    public void tearDown() {
        // The aspect's click flag is shared across tests, so it is reset here so that later tests
        // start with clicks not allowed.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
    }

    @Test
    public void thePanelOffersTheTargetsAndTellsOfAMissingApp() {
        ShareWebActivity page = Robolectric.buildActivity(ShareWebActivity.class).setup().get();
        page.shareUrl(SHARE);
        // shareUrl starts the panel activity; that intent is then used to build the
        // ShareMainActivity.
        Intent panelIntent = shadowOf(page).getNextStartedActivity();
        ShareMainActivity panel = Robolectric.buildActivity(ShareMainActivity.class, panelIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The panel shows its targets in a dialog, so the grid is found through the latest dialog,
        // not the activity.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        // Position 2 is the target whose missing app the toast names; with no such app installed,
        // a toast is shown and the panel finishes.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);

        assertEquals("您尚未安装微信!", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());
    }
}
