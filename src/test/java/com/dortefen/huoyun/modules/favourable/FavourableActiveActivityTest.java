/*
 * Each test logs in its own user, opens the promotions page, and waits until the list holds at
 * least one row besides its headers and footers. The first test taps the first data row and checks
 * the next started activity is the web page carrying the expected URL. The second takes the last
 * adapter view as the load-more footer, stops the server, taps the footer, and waits for the
 * footer to be enabled again. The after-hook stops the server in both cases.
 */
package com.dortefen.huoyun.modules.favourable;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.WebActivity;
import com.dortefen.huoyun.web.WebBundleBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The promotions list shows the server's activities; tapping one opens its page, and a load
 * that fails stops its spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class FavourableActiveActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    @Test
    public void tappingAnActivityOpensItsPage() throws Exception {
        TestUsers.login("13800001261");
        FavourableActiveActivity activity = Robolectric.buildActivity(FavourableActiveActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView_favourable);
        // The adapter count includes header and footer views, so a count above their sum means at
        // least one data row has loaded.
        TestBackend.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // Data rows start right after the headers, so the header count is the position of the
        // first one.
        int row = list.getHeaderViewsCount();
        list.performItemClick(null, row, list.getAdapter().getItemId(row));

        // The started intent is read right after the click, with no idling in between.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://webapp.example/activity/1", ((WebBundleBean) started.getSerializableExtra("webkey")).getWeb_url());
    }

    @Test
    public void loadMoreStopsWhenTheNetworkFails() throws Exception {
        TestUsers.login("13800001262");
        FavourableActiveActivity activity = Robolectric.buildActivity(FavourableActiveActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView_favourable);
        TestBackend.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The last adapter position is the footer; for header and footer positions the list's
        // wrapping adapter returns the footer view itself rather than a new one.
        final View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

        // Stopping the server makes the load started by the next tap fail.
        FreightServer.stop();
        footer.performClick();

        // the footer takes taps again only once the load has stopped
        TestBackend.idleUntil(footer::isEnabled);
        assertTrue(footer.isEnabled());
    }
}
