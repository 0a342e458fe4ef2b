/*
 * Robolectric tests of the loan page BorrowActivity, driven through real activity start-up and the
 * shadow WebView. They check the toolbar, the loaded URL, the android bridge and the user agent.
 * They also check that the finished-page JavaScript carries no fixed phone number, and that a
 * known network fix reaches the cookies and getAppLocationInfo after two seconds. A further test
 * checks that the loan route through the home page calls authenticate exactly once, with no keys.
 * find walks the view tree to reach the page's WebView.
 */
package com.dortefen.financial.borrow;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.eldabex.lib.router.SYRouter;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Loan page: the URL the key check returned is loaded under the loan title bar, and the page gets
 * the native bridge as window.android, which answers the SDK version. Two seconds after the first
 * page has loaded the location is asked for; the place found goes to the page's lat/lon cookies
 * and to the bridge's getAppLocationInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class BorrowPageTest {

    @Test
    public void loanPageLoadsWithBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BorrowActivity.class)
                .putExtra("url", "https://loan.example/home").putExtra("app_key", "kg_user");
        BorrowActivity activity = Robolectric.buildActivity(BorrowActivity.class, intent).setup().get();
        // Runs posted main-thread work, so the first load and the bridge set-up have happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.borrow_toolbar_title));
        WebView web = find(activity.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals("https://loan.example/home", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        assertTrue(bridge instanceof JavascriptMutual);
        assertEquals("2.0.0", ((JavascriptMutual) bridge).getAppVersion());
        // The user agent has to end in the SDK tag with the same version the bridge answers.
        assertTrue(web.getSettings().getUserAgentString().endsWith("JRXJSDK Release_2.0.0"));
    }

    @Test
    public void finishedPageGetsNoFixedNumberInItsPhoneField() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BorrowActivity.class)
                .putExtra("url", "https://loan.example/home");
        WebView web = find(Robolectric.buildActivity(BorrowActivity.class, intent).setup().get().getWindow().getDecorView());

        // The finished-page callback is invoked directly so that the page's post-load JavaScript
        // is evaluated and can be inspected.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://loan.example/home");
        String js = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(js, js.contains("13800000000"));
        // Finishing the page does not load anything else: the last loaded URL is still the start
        // URL.
        assertEquals("https://loan.example/home", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void locationReachesCookiesAndBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and a last known network fix are set before the activity starts, so the
        // delayed location request finds 31.25, 121.5.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Intent intent = new Intent(app, BorrowActivity.class).putExtra("url", "https://loan.example/home");
        BorrowActivity activity = Robolectric.buildActivity(BorrowActivity.class, intent).setup().get();
        WebView web = find(activity.getWindow().getDecorView());

        shadowOf(web).getWebViewClient().onPageFinished(web, "https://loan.example/home");
        // Advances the main looper by exactly the two seconds the location request waits after the
        // first page has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Cookies are read for the .portal.example domain; the string has to hold both lat=31.25
        // and lon=121.5.
        String cookies = CookieManager.getInstance().getCookie(".portal.example");
        assertTrue(cookies, cookies.contains("lat=31.25") && cookies.contains("lon=121.5"));
        // getAppLocationInfo returns JSON text whose latitude and longitude must equal the fix
        // exactly, hence the zero delta.
        JSONObject location = new JSONObject(((JavascriptMutual) shadowOf(web).getJavascriptInterface("android")).getAppLocationInfo());
        assertEquals(31.25, location.getDouble("latitude"), 0);
        assertEquals(121.5, location.getDouble("longitude"), 0);
    }

    /**
     * The loan route reaches the loan entry (OpenJinRong) on the page on top; the app holds no
     * loan key, so the key check refuses and nothing is asked or opened.
     */
    @Test
    public void loanRouteEndsAtTheMissingKeyRefusal() throws Exception {
        // Records the arguments of each authenticate call; super still runs, so the key refusal
        // happens as it does in the app.
        final List<Object[]> checks = new ArrayList<>();
        // The manager's private helper is swapped by reflection, and the original is kept for the
        // finally block.
        Field helper = BorrowManager.class.getDeclaredField("borrowHelper");
        helper.setAccessible(true);
        Object real = helper.get(BorrowManager.INSTANCE);
        helper.set(BorrowManager.INSTANCE, new BorrowHelper() {
            @Override
            void authenticate(Activity activity, String appKey, String secretKey, String source) {
                checks.add(new Object[]{activity, appKey, secretKey, source});
                super.authenticate(activity, appKey, secretKey, source);
            }
        });
        try {
            // Opens the home page as the top activity, which the route's loan entry acts on.
            MainActivity home = MainTabs.home();
            Application app = RuntimeEnvironment.getApplication();
            // Drains every activity the home page started on its own, so the later null check only
            // sees what the route starts.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the home page started on its own
            }

            // Dispatches the link through the router; idling the main looper lets it reach the
            // loan entry.
            SYRouter.getInstance().autoLink("syuser://router/main/58Financial");
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, checks.size());
            // Expected arguments: the home activity, a null app key, a null secret key and the
            // source kg_user.
            assertArrayEquals(new Object[]{home, null, null, "kg_user"}, checks.get(0));
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Restores the real helper and closes the home page even when an assertion fails, so
            // the shared singleton is left as it was found.
            helper.set(BorrowManager.INSTANCE, real);
            MainTabs.close();
        }
    }

    /** The web view inside a page's views. */
    public static WebView find(View view) {
        // Depth-first search in child order; returns the first WebView found, or null when the
        // tree holds none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
