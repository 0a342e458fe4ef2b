/*
 * Robolectric tests for WebFragment: each test builds the main activity with MainTabs.home(),
 * creates tabs from URL-encoded addresses, shows them with MainTabs.show, and then inspects their
 * fragments. The first test expects the shown tab to add a child fragment tagged "base" whose
 * serialized "webkey" argument holds the decoded URL. The second expects a tab that was added but
 * never opened to be removed by MainTabs.close(), which the @After hook also calls so no home
 * outlives its test.
 */
package com.dortefen.huoyun.modules.web;

import android.support.v4.app.Fragment;

import com.dortefen.huoyun.activity.MainActivity;
import com.dortefen.huoyun.cordovaweb.EldaBexDialogWebFragment;
import com.dortefen.huoyun.cordovaweb.EldaBexWebBundleBean;
import com.dortefen.huoyun.modules.main.MainTabs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The web tab hosts a Cordova web page for its (encoded) URL once it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    @After
    public void closeHome() {
        MainTabs.close();
    }

    @Test
    public void shownTabHostsTheCordovaPageOfItsUrl() throws Exception {
        MainActivity main = MainTabs.home();
        // The tab gets the encoded URL, but the assertion below expects the plain one, so the tab
        // has to decode it before handing it to the page.
        WebFragment tab = WebFragment.newInstance(URLEncoder.encode("https://webapp.example/express?from=tab", "UTF-8"));
        MainTabs.show(main, tab);

        Fragment page = tab.getChildFragmentManager().findFragmentByTag("base");
        assertTrue(page instanceof EldaBexDialogWebFragment);
        EldaBexWebBundleBean bean = (EldaBexWebBundleBean) page.getArguments().getSerializable("webkey");
        assertEquals("https://webapp.example/express?from=tab", bean.getWeb_url());
        assertTrue(page.isAdded());
    }

    /** A tab the user never opened closes with the home page. */
    @Test
    public void tabNeverShownClosesWithTheHome() throws Exception {
        MainActivity main = MainTabs.home();
        WebFragment unopened = WebFragment.newInstance(URLEncoder.encode("https://webapp.example/express", "UTF-8"));
        // Both tabs go into one show call, and the later one is the tab left unopened; it must
        // already be added here for the check after close to mean anything.
        MainTabs.show(main, WebFragment.newInstance(URLEncoder.encode("https://webapp.example/express?from=tab", "UTF-8")), unopened);
        assertTrue(unopened.isAdded());

        MainTabs.close();
        assertFalse(unopened.isAdded());
    }
}
