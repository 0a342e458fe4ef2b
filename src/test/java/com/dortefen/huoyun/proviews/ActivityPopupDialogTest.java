/*
 * Robolectric tests that tap the first entry of ActivityPopupDialog or ActivePopupDialog and check
 * which activity is started. A popup is built from a JSON array of entries holding a title, an
 * activityid, a type and, for a web entry, a url; in these cases type 0 with a url leads to
 * WebActivity and type 6 to CouponsActivity. tap() hosts the popup on a bare FragmentActivity.
 * home() shows it on the MainTabs home with the user logged out, and opensAfterTheLogin runs the
 * login round trip. In that round trip the tap must start LogIn_PhoneActivity for a result, and
 * only an OK result after a real login brings the coupons page.
 */
package com.dortefen.huoyun.proviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.CouponsActivity;
import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.activity.WebActivity;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.login.LogIn_PhoneActivity;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.web.WebBundleBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping an activity in the home popup opens its target: a web page, or the native page
 * the activity names, after a login when it needs one.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPopupDialogTest {

    /**
     * A single type 6 entry without a url, shared by the three native-page tests.
     */
    private static final String COUPONS = "[{\"title\":\"领券\",\"activityid\":\"2\",\"type\":6}]";

    private Intent tap(String pages) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityPopupDialog popup = ActivityPopupDialog.newInstance(pages);
        popup.show(host.getSupportFragmentManager(), "ActivityPopupDialog");
        // Idling lets the dialog build its views, so contentView exists before the click.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout content = popup.getDialog().findViewById(R.id.contentView);
        content.getChildAt(0).performClick();
        // Robolectric pops the next started intent here and returns null if the tap started
        // nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aWebActivityOpensItsPage() {
        Intent started = tap("[{\"title\":\"新用户下单立减\",\"url\":\"https://webapp.example/activity/1\",\"activityid\":\"1\",\"type\":0}]");

        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://webapp.example/activity/1", ((WebBundleBean) started.getSerializableExtra("webkey")).getWeb_url());
    }

    @Test
    public void aNativeActivityOpensItsPageForALoggedInUser() throws Exception {
        // Because a user is logged in, the coupons page opens straight away; the logged-out case
        // goes through opensAfterTheLogin instead.
        TestUsers.login("13800001271");

        Intent started = tap(COUPONS);

        assertEquals(CouponsActivity.class.getName(), started.getComponent().getClassName());
    }

    @After
    public void closeHome() {
        MainTabs.close();
    }

    /** A popup on the home, the user logged out. */
    private static MainActivity home(DialogFragment popup) throws Exception {
        MainActivity home = MainTabs.home();
        UserHelper.newInstance().logOut(home);
        popup.show(home.getSupportFragmentManager(), "loginPopup");
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the intents the home started while setting up leaves only what the popup tap
        // starts for the checks that follow.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home opened on its own
        }
        return home;
    }

    /** Tapped, the page that needs a login sends the user to log in first, and opens once the login succeeds. */
    private static void opensAfterTheLogin(final MainActivity home, View page) throws Exception {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        page.performClick();
        // The login screen is not started inside performClick, so the test polls until a start for
        // a result shows up.
        TestBackend.idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        // The same intent must also head the plain started-activity queue; popping it here makes
        // the coupons intent the next one read below.
        assertEquals(shadowOf(home).getNextStartedActivity(), login);
        assertEquals(LogIn_PhoneActivity.class.getName(), login.getComponent().getClassName());
        // The user is logged in before RESULT_OK is delivered, so the code handling the result
        // finds a logged-in user.
        TestUsers.login("13800001272");
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CouponsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNativeActivityNeedingALoginOpensAfterIt() throws Exception {
        ActivityPopupDialog popup = ActivityPopupDialog.newInstance(COUPONS);
        MainActivity home = home(popup);
        opensAfterTheLogin(home, ((LinearLayout) popup.getDialog().findViewById(R.id.contentView)).getChildAt(0));
    }

    @Test
    public void aBannerOfTheSerialPopupNeedingALoginOpensAfterIt() throws Exception {
        ActivePopupDialog popup = ActivePopupDialog.newInstance(COUPONS, 0);
        MainActivity home = home(popup);
        // The serial popup shows its entries in a ViewPager, and the pager's first child is the
        // banner that gets tapped.
        opensAfterTheLogin(home, ((ViewPager) popup.getDialog().findViewById(R.id.viewPager)).getChildAt(0));
    }
}
