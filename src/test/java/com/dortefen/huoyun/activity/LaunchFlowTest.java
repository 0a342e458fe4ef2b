/*
 * Drives the app's launch chain under Robolectric against the test backend: splash, first-run
 * guide, ad page and home. At each hand-off it checks which activity is started next and that the
 * launch link arrives unchanged as that intent's data. Before each test the backend starts, the
 * first-run and ad keys are removed from AppPrefs, and coarse location is granted, so every test
 * begins from the same install state. After each test the home is closed. Waits that depend on
 * backend replies poll with TestBackend.idleUntil; the ad test moves the main looper's clock
 * itself instead.
 */
package com.dortefen.huoyun.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.astuetz.PagerSlidingTabStrip;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.modules.mine.SettingActivity;
import com.dortefen.huoyun.utils.AppPrefs;
import com.ralsario.updatelib.view.UpdateLibActivity;
import com.ralsario.updatelib.UpdateOptions;
import com.ralsario.updatelib.utlis.ReleaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch path: splash (its update check answers through the update page; it locates the device),
 * first-run guide and the launch ad, each passing the launch link on; a fresh install reaches the
 * home of the located city, and an outside router link opens its page through the same path.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * The router link that the splash, guide and ad tests start their page with; the test compares
     * it with the next intent's data to show it survives each hop.
     */
    private final Uri launchUri = Uri.parse("syuser://router/main/coupons");

    @Before
    public void backend() throws Exception {
        ReleaseHelper.release(UpdateOptions.getInstance()); // the update check an earlier test left open keeps its address
        TestBackend.start();
        // With these keys gone, AppPrefs reports a first run and no stored ad image, whatever ran
        // before. adPageCountsDownThenOpensHome sets the ad key again itself.
        AppPrefs.getInstance().remove("isFirst5.1.3");
        AppPrefs.getInstance().remove("adimg_url_key");
        // the user allows location when the splash asks for it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** An open home page stays on the activity stack: a later page's links would take the in-app route. */
    @After
    public void closeHome() {
        MainTabs.close();
    }

    @Test
    public void freshInstallFromTheLauncherOpensTheHomeOfTheLocatedCity() throws Exception {
        // Asks the backend directly for the car types of the city the test expects, so the tabs
        // are checked against the server's own answer rather than hard-coded names.
        JSONArray cars = JSON.parseObject(TestUsers.post("api/guest/getcartype", "cityid=4"))
                .getJSONObject("data").getJSONArray("carList");

        // Launches the home with the device located at these coordinates; the city label and the
        // tabs fill in only after backend replies, hence the wait below.
        MainActivity main = MainTabs.launched(22.609725, 114.029113);

        final TextView city = main.findViewById(R.id.tv_city);
        final PagerSlidingTabStrip tabs = main.findViewById(R.id.tabs_cartype);
        // The strip holds one container whose children are the tabs; that container having
        // children means the car-type reply was rendered, not just that the strip was laid out.
        TestBackend.idleUntil(() -> tabs.getChildCount() > 0 && ((ViewGroup) tabs.getChildAt(0)).getChildCount() > 0);
        assertEquals("深圳", city.getText().toString());
        ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
        // There is one tab per car type, in the server's order.
        assertEquals(cars.size(), tabViews.getChildCount());
        assertEquals(cars.getJSONObject(0).getString("name"), ((TextView) tabViews.getChildAt(0)).getText().toString());
    }

    @Test
    public void outsideRouterLinkOpensItsPage() throws Exception {
        // Because closeHome leaves no home on the stack, this browsable VIEW link takes the
        // outside route through the launch path rather than the in-app one.
        TestBackend.freshInstall(39.908823, 116.39747);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("syuser://router/mine/setting"))
                .addCategory(Intent.CATEGORY_BROWSABLE);

        final MainActivity main = MainTabs.launch(link);

        // The setting page opens only after the launch path has run, so the test polls for a
        // started activity instead of checking right after the launch.
        TestBackend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOnFirstRunOpensTheGuide() throws Exception {
        // The splash gets the launch link as its intent data, the way an outside VIEW intent
        // carries it.
        final WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, launchUri)).setup().get();

        TestBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The first page the splash starts is the update page; building it lets the update check
        // answer, so the splash can go on to its next page.
        Intent update = shadowOf(splash).getNextStartedActivity();
        assertEquals(UpdateLibActivity.class.getName(), update.getComponent().getClassName());
        Robolectric.buildActivity(UpdateLibActivity.class, update).setup();

        // getNextStartedActivity above consumed the update intent, so a non-null peek here is the
        // splash's second start.
        TestBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LeadActivity.class.getName(), next.getComponent().getClassName());
        // On a first run the splash hands the same link to the guide, not the home, and finishes
        // itself.
        assertEquals(launchUri, next.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guideWithoutAdOpensHomeAndEndsTheFirstRun() throws Exception {
        final LeadActivity guide = Robolectric.buildActivity(LeadActivity.class,
                new Intent(Intent.ACTION_VIEW, launchUri)).setup().get();
        // The guide clears the first-run flag by itself once started; waiting for that before the
        // skip shows the flag does not depend on the skip.
        TestBackend.idleUntil(() -> !AppPrefs.getInstance().isFirstRun());

        guide.findViewById(R.id.btn_skip).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The from extra tells the home which launch page opened it: "lead" here, "ad" from the ad
        // page.
        assertEquals("lead", next.getStringExtra("from"));
        assertEquals(launchUri, next.getData());
        assertFalse(AppPrefs.getInstance().isFirstRun());
    }

    @Test
    public void adPageCountsDownThenOpensHome() {
        // An ad image address on the test host gives the ad page something to show, so it runs its
        // countdown instead of leaving at once.
        AppPrefs.getInstance().putString("adimg_url_key", System.getProperty("huoyun.host") + "ad/launch.png");
        AdPageActivity ad = Robolectric.buildActivity(AdPageActivity.class,
                new Intent(Intent.ACTION_VIEW, launchUri)).setup().get();
        // A plain idle runs posted work without moving the clock, so the counter still shows 3
        // seconds and nothing has been started.
        shadowOf(Looper.getMainLooper()).idle();

        TextView counter = ad.findViewById(R.id.txt_adpagecounttime);
        assertEquals("还剩 3 秒", counter.getText().toString());
        assertNull(shadowOf(ad).peekNextStartedActivity());

        // Moving the looper clock on by 3 seconds runs the countdown to zero, after which the page
        // starts the home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ad", next.getStringExtra("from"));
        assertEquals(launchUri, next.getData());
    }
}
