/*
 * Starts the tab home while logged out, with the extra whichFragment set to 2. It then checks,
 * through the fragments' hidden flags, which of the three tab fragments shows after each step:
 * opening, tapping the orders tab, returning from login, and tapping the more tab.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.helper.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older tab home opens on the tab its caller asks for; the orders tab asks for a login
 * first and opens once the login page returns, and a tap on another tab switches to it.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabPagerTest {

    @After
    public void logOut() {
        // Undoes the login made during the test, even when the test fails.
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensOnTheAskedTabAndOrdersWaitForLogin() throws Exception {
        TestBackend.start();
        // Logs out first, so the tap on the orders tab has to go through the login page.
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        // as NearbyCarsActivity and OrderSendingActivity start it
        FragmentTabPager pager = Robolectric.buildActivity(FragmentTabPager.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentTabPager.class).putExtra("whichFragment", 2)).setup().get();
        FragmentManager fragments = pager.getSupportFragmentManager();
        assertFalse(fragments.findFragmentById(R.id.priceFragment).isHidden());
        assertTrue(fragments.findFragmentById(R.id.orderFragment).isHidden());
        assertTrue(fragments.findFragmentById(R.id.moreFragment).isHidden());

        // ClickGuard is allowed right before each tap, here and again before the later tab click.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        pager.findViewById(R.id.tabbutton_orderlist).performClick();
        ShadowActivity.IntentForResult login = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(LogIn_PhoneActivity.class.getName(), login.intent.getComponent().getClassName());
        // The orders tab stays hidden while the login page is open.
        assertTrue(fragments.findFragmentById(R.id.orderFragment).isHidden());

        // Logs in directly, then hands the tab home a RESULT_OK with no data, as the login page
        // would return it.
        TestUsers.login("13800000731");
        shadowOf(pager).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Runs the posted main-thread work, so the tab switch that follows the result is applied
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragments.findFragmentById(R.id.orderFragment).isHidden());
        assertTrue(fragments.findFragmentById(R.id.priceFragment).isHidden());

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        pager.findViewById(R.id.tabbutton_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once logged in, a tap on the more tab switches to it and hides the orders tab.
        assertFalse(fragments.findFragmentById(R.id.moreFragment).isHidden());
        assertTrue(fragments.findFragmentById(R.id.orderFragment).isHidden());
    }
}
