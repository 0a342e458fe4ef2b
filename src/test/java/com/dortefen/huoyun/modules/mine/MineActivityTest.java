/*
 * Checks the personal centre against a live test backend. Each test first opens the home tabs and
 * closes them afterwards. It logs in a test user, builds the activity, and polls with
 * TestBackend.idleUntil until the asynchronous account answer has filled the views. Expected
 * values come from the server itself or from the host system property, not from constants. The
 * open helper drains the application's queue of started activities before a tap, so the intent it
 * returns is the one that tap produced and not one left by earlier setup.
 */
package com.dortefen.huoyun.modules.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.cordovaweb.EldaBexWebActivity;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal centre shows the account the server keeps, its member level and message
 * centre rows open their pages, and logging out from it clears the user and the push alias.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /** The personal centre opens from the home, which has chosen the located city. */
    @Before
    public void setUp() throws Exception {
        MainTabs.home();
    }

    @After
    public void closeHome() {
        // Closing the home tabs after every test keeps one test's home from receiving the next
        // test's events.
        MainTabs.close();
    }

    @Test
    public void showsTheServersBalanceAndCoupons() throws Exception {
        String uid = TestUsers.login("13800001906");
        // The expected balance and coupon count are read straight from the server's account answer
        // for this user. The test then holds whatever the backend stores instead of fixed numbers.
        JSONObject account = JSON.parseObject(TestUsers.post("api/guest/getaccountinfo", "uid=" + uid)).getJSONObject("data");

        final MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();

        // The balance view starts empty and is filled only when the account request returns, so
        // the poll waits for non-empty text before comparing.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.tvYe) != null
                && ((TextView) activity.findViewById(R.id.tvYe)).getText().length() > 0);
        assertEquals(account.getString("balance"), ((TextView) activity.findViewById(R.id.tvYe)).getText().toString());
        assertEquals(account.getString("discountCount"), ((TextView) activity.findViewById(R.id.tvCouponCount)).getText().toString());
    }

    /** Taps the row and waits for the page it opens; returns that page's intent. */
    private static Intent open(View row) throws Exception {
        // The empty loop pops every activity already recorded as started, until the queue yields
        // null. After it, the first intent seen is the one caused by this tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // pages opened before the tap
        }
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        row.performClick();
        final AtomicReference<Intent> started = new AtomicReference<>();
        // The started page may open only after a request completes, so the poll keeps taking the
        // next started activity until one appears. The AtomicReference carries it out of the
        // lambda.
        TestBackend.idleUntil(() -> {
            started.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    @Test
    public void theMemberLevelAndMessageCentreRowsOpenTheirPages() throws Exception {
        TestUsers.login("13800001904");
        final MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        // the account's answer gives the level with its page
        TestBackend.idleUntil(() -> ((TextView) activity.findViewById(R.id.textMemberLevel)).getText().length() > 0);

        Intent level = open(activity.findViewById(R.id.textMemberLevel));
        assertEquals(EldaBexWebActivity.class.getName(), level.getComponent().getClassName());
        assertEquals(System.getProperty(WeexDebugUtil.KEY_HOST) + "webapp/membership", level.getStringExtra("url"));
        Intent messages = open(activity.findViewById(R.id.rl_message_center));
        assertEquals(System.getProperty(WeexDebugUtil.KEY_HOST) + "webapp/messages", messages.getStringExtra("url"));
    }

    @Test
    public void loggedOutUserSeesLoginButNoLogout() throws Exception {
        // Logging out first makes the page build in its logged-out state, whatever an earlier test
        // left behind.
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.user_logout).getVisibility());
    }

    @Test
    public void logoutClearsTheUserAndThePushAlias() throws Exception {
        String uid = TestUsers.login("13800001908");
        final MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The logout button becomes visible only after the logged-in user's data has loaded, so
        // the tap waits for it.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.user_logout).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.user_logout).performClick();
        // The tap only opens a confirmation dialog. TestUsers.confirm accepts the dialog tagged
        // "common", and that is what performs the logout.
        TestUsers.confirm(activity, "common");

        assertFalse(UserHelper.newInstance().isLogin());
        // After logout, the push client must no longer hold the user's uid as an alias.
        assertFalse(MiPushClient.getAllAlias(RuntimeEnvironment.getApplication()).contains(uid));
        assertNotNull(activity.findViewById(R.id.btn_login));
    }
}
