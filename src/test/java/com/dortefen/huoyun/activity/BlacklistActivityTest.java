/*
 * Checks that removing a blacklisted driver on the blacklist page also removes him on the server.
 * A driver is added through the server before the page opens. The test waits for the list, clicks
 * the remove button on the driver's row, confirms the common dialog, and then counts the server's
 * list.
 */
package com.dortefen.huoyun.activity;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The blacklist page lists the server's blacklisted drivers, and removing one takes him off
 * the server's list.
 */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {

    private static int serverCount(String uid) throws Exception {
        // Returns the number of entries in the data array of the server's blacklist answer.
        return JSON.parseObject(TestUsers.post("api/guest/blacklist/list", "uid=" + uid)).getJSONArray("data").size();
    }

    @Test
    public void removingADriverTakesHimOffTheServerList() throws Exception {
        String uid = TestUsers.login("13800000201");
        // Adds one driver before the page loads, so the page's first request already returns him.
        TestUsers.post("api/guest/blacklist/add", "uid=" + uid + "&sid=9001");

        final BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.order_list);
        // Two rows are expected: the header row at 0 and the one blacklisted driver at 1.
        TestBackend.idleUntil(() -> items(list).getCount() == 2);

        assertNull(items(list).getView(0, null, list).findViewById(R.id.btn_remove)); // the header has no remove button
        View row = items(list).getView(1, null, list);
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        row.findViewById(R.id.btn_remove).performClick();
        // The remove request only goes out once the confirmation dialog tagged "common" is
        // confirmed.
        TestUsers.confirm(activity, "common");

        // The empty view becomes visible once the list has no drivers left.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.noorder_view).getVisibility() == View.VISIBLE);
        assertEquals(0, serverCount(uid));
    }

    private static ListAdapter items(ListView list) {
        // If the ListView has wrapped the page's adapter, the inner adapter is returned so that
        // the indexes match the page's own rows.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
