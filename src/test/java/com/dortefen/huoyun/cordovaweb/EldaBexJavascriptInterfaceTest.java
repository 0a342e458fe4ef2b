/*
 * Opens the Cordova web activity on a fixed page, takes the object registered on its web view as
 * "eldabex" and calls its methods directly as the page's script would. Each call is followed by
 * idling the main looper so the work it posts reaches the views before the check. Results are read
 * from the title bar, the right and back buttons, whether the activity is finishing, and the last
 * address the web view loaded.
 */
package com.dortefen.huoyun.cordovaweb;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.web.WebActivity;
import com.veldetra.fragment.CDBaseWebFragment;
import com.veldetra.webview.CDWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Cordova shell's page objects "eldabex" and "CD58UtilsPlugin": what the page calls on them
 * changes the shell's title bar, back handling and page.
 */
@RunWith(RobolectricTestRunner.class)
public class EldaBexJavascriptInterfaceTest {

    private static final String PAGE = "https://webapp.example/activity/2";

    private ActivityController<EldaBexWebActivity> controller;
    private EldaBexWebActivity activity;
    private CDWebView webView;
    private EldaBexJavascriptInterface page;

    @After
    public void tearDown() {
        // Takes the activity back down the lifecycle that setup went up, and logs out the user the
        // first test logged in.
        controller.pause().stop().destroy();
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        FreightServer.stop();
    }

    private void open() {
        controller = Robolectric.buildActivity(EldaBexWebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), PAGE)).setup();
        activity = controller.get();
        // The web view is reached through the fragment tagged "base" and its web manager.
        webView = ((WebManager) ((CDBaseWebFragment) activity.getSupportFragmentManager().findFragmentByTag("base")).webManager).getWebView();
        page = (EldaBexJavascriptInterface) shadowOf(webView).getJavascriptInterface("eldabex");
        // The same class is registered under the second name; only the class is compared, not the
        // instance.
        assertSame(EldaBexJavascriptInterface.class, shadowOf(webView).getJavascriptInterface("CD58UtilsPlugin").getClass());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleRightButtonUserIdAndReloadFollowThePage() throws Exception {
        open();
        page.onGetTitle("运费说明");
        page.rightButtonTitle("分享");
        idle();
        assertEquals("运费说明", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        TextView right = activity.findViewById(R.id.btn_right_tip_web);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("分享", right.getText().toString());

        String uid = TestUsers.login("13800001503");
        page.getUserId();
        idle();
        // The user id goes back to the page by loading a call to its getUserId function.
        assertEquals("javascript:getUserId('" + uid + "')", shadowOf(webView).getLastLoadedUrl());

        page.toReload();
        idle();
        // A reload loads the page address again, with anything after it allowed.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(PAGE));
    }

    @Test
    public void closeButtonShownByThePageClosesIt() {
        open();
        View close = activity.findViewById(R.id.btn_right_tip_web);
        page.showCloseBtn();
        idle();
        assertEquals(View.VISIBLE, close.getVisibility());
        page.hideCloseBtn();
        idle();
        assertEquals(View.GONE, close.getVisibility());

        page.showCloseBtn();
        idle();
        // Once shown, the right button closes the page.
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFollowsThePage() {
        open();
        page.onDisableBackPressed();
        idle();
        String before = shadowOf(webView).getLastLoadedUrl();
        activity.onBackPressed();
        idle();
        // With back disabled by the page, a back press loads nothing into the web view.
        assertEquals(before, shadowOf(webView).getLastLoadedUrl());

        page.onAbleBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        // With back enabled, a back press asks the page by calling its backButtonClicked function.
        assertEquals("javascript:backButtonClicked()", shadowOf(webView).getLastLoadedUrl());
        page.js_back_result(true);
        idle();
        // An answer of true keeps the activity open.
        assertFalse(activity.isFinishing());

        page.onHideBackButton();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_back).getVisibility());
        // Hiding the back button also clears the activity's isCanBack flag.
        assertFalse(activity.isCanBack);
        page.js_back_result(false);
        idle();
        // An answer of false lets the activity finish.
        assertTrue(activity.isFinishing());
    }
}
