/*
 * Logs a test user in, attaches MoreFragment to a FragmentHost activity with commitNow, and idles
 * the backend until server data reaches the views. The balance test fetches the account info
 * itself, then expects tvYe to start with that balance, which allows trailing text such as a unit.
 * The drivers test waits for the relative_favdriver row to exist, clicks it, and checks that the
 * next started activity is FavoriteDriverActivity.
 */
package com.dortefen.huoyun.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.FavoriteDriverActivity;
import com.dortefen.huoyun.listener.FragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older "more" tab shows the logged-in user's balance from the server; its "my drivers"
 * row, shown when the server says so, opens the favourite drivers.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /** The tab pages are hosted by an activity that takes their step events. */
    public static class Host extends FragmentActivity implements FragmentHost {
        /**
         * Step events are ignored; the tests only need a host of this type.
         */
        @Override
        public void onStepEvent(String action, Object... values) {
        }
    }

    @Test
    public void showsTheServersBalance() throws Exception {
        String uid = TestUsers.login("13800000401");
        // Reads data.balance from the account-info endpoint for the same uid, so the expected
        // value follows whatever the backend currently holds.
        String balance = JSON.parseObject(TestUsers.post("api/guest/getaccountinfo", "uid=" + uid)).getJSONObject("data").getString("balance");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final MoreFragment more = new MoreFragment();
        // commitNow attaches the fragment synchronously, so getView is available to the wait
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();

        // The wait needs both conditions: the view must exist, and its text must be non-empty,
        // because the balance arrives only after the server answers.
        TestBackend.idleUntil(() -> more.getView().findViewById(R.id.tvYe) != null
                && ((TextView) more.getView().findViewById(R.id.tvYe)).getText().length() > 0);
        assertTrue(((TextView) more.getView().findViewById(R.id.tvYe)).getText().toString().startsWith(balance));
    }

    @Test
    public void myDriversRowOpensTheFavouriteDrivers() throws Exception {
        TestUsers.login("13800000402");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final MoreFragment more = new MoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();

        // The row is waited for rather than assumed, because it is only present once the server
        // has said to show it.
        TestBackend.idleUntil(() -> more.getView().findViewById(R.id.relative_favdriver) != null);
        more.getView().findViewById(R.id.relative_favdriver).performClick();

        assertEquals(FavoriteDriverActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
