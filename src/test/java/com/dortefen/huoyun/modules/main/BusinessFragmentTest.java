/*
 * Robolectric tests of the enterprise tab: a BusinessFragment is hosted in a pager on a bare
 * FragmentActivity, and its WebViewClient is called directly with link URLs. Results are read from
 * the WebView shadow and from the application's started-activity queue. The APK case is tapped
 * twice, first without and then with the enterprise package installed in the shadow package
 * manager. Each tap uses a newly shown tab, so that tab checks against the current package state.
 */
package com.dortefen.huoyun.modules.main;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.utils.ActivityStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The enterprise tab shows its page and keeps tapped links in the app: web links go through
 * the app's routing, an APK link opens the enterprise app when it is installed and the browser
 * otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessFragmentTest {

    /**
     * A link ending in .apk; the tab handles it differently from other web links.
     */
    private static final String APK = "https://webapp.example/enterprise/app.apk";

    /**
     * Pops every activity off the app's activity stack before each test, so activities left by
     * earlier tests do not stay under the tab.
     */
    @Before
    public void withoutHomePage() {
        while (!ActivityStack.getInstance().isEmpty()) {
            ActivityStack.getInstance().removeActivity(ActivityStack.getInstance().topActivity());
        }
    }

    @Test
    public void showsItsPageAndRoutesTappedWebLinks() throws Exception {
        WebView web = show();
        // The tab loads the URL it was created with.
        assertEquals("https://webapp.example/enterprise", shadowOf(web).getLastLoadedUrl());

        // Returning true means the tab handled the link itself rather than letting the WebView
        // load it; the unchanged last-loaded URL at the end confirms this.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://webapp.example/enterprise/join"));

        final Application app = RuntimeEnvironment.getApplication();
        // Routing starts the activity asynchronously, so the test waits until one is queued.
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Uri link = shadowOf(app).getNextStartedActivity().getData();
        // The link is routed as /web/newPage, with the tapped URL carried in the url query
        // parameter.
        assertEquals("/web/newPage", link.getPath());
        assertEquals("https://webapp.example/enterprise/join", link.getQueryParameter("url"));
        assertEquals("https://webapp.example/enterprise", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void apkLinkOpensTheBrowserUnlessTheEnterpriseAppIsInstalled() throws Exception {
        // Without the enterprise package, the VIEW intent carries the APK link itself.
        assertEquals(Uri.parse(APK), tapApk(show()).getData());

        PackageInfo enterprise = new PackageInfo();
        enterprise.packageName = "com.ralsario.enterprise";
        // Installed into the shadow package manager before a new tab is shown, so that tab's
        // install check sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(enterprise);
        assertEquals(Uri.parse("syenterprise://router/route/welcome"), tapApk(show()).getData());
    }

    /**
     * Hosts a new tab through MainTabs.show and returns its WebView once the main looper has
     * idled.
     */
    private static WebView show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessFragment tab = BusinessFragment.newInstance("https://webapp.example/enterprise");
        MainTabs.show(host, tab);
        return tab.getView().findViewById(R.id.fragment_main_business_webview);
    }

    /** Taps the APK link once the tab's install check has answered; returns what it opened. */
    private static Intent tapApk(WebView web) throws Exception {
        // 25 rounds of idling plus a 20 ms sleep, about half a second in all. The sleeps give work
        // off the main thread time to answer, and the idles run whatever it posts back.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, APK);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Both branches open a VIEW intent; only its data differs.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened;
    }
}
