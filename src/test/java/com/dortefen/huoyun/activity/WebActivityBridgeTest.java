/*
 * Opens the web page activity over a logged-out home screen and plays the JavaScript side of
 * JsBridge through the web view client: call() sends one message to a named handler and returns
 * what the app loads back into the web view. Pages the handlers start are checked through the
 * application's queue of started activities, and the login handler's answer is checked by its
 * callback id once a login result arrives.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.login.LogIn_PhoneActivity;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.web.WebBundleBean;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The generic web page's own JsBridge handlers (the recharge handlers are driven by
 * ChargePackageActivityTest): right button, new pages, login with its answer, reload.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityBridgeTest {

    private static final String PAGE = "https://webapp.example/activity/4";

    private WebActivity activity;
    private BridgeWebView web;

    @Before
    public void loggedOut() {
        // earlier tests log a user in and leave it: the login page would then be skipped
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
    }

    /**
     * Closes the home tabs that open() brings up and stops FreightServer.
     */
    @After
    public void tearDown() {
        MainTabs.close();
        FreightServer.stop();
    }

    private void open() throws Exception {
        MainTabs.home();
        // Draining the queue makes started() later return only what the web page opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home page's own starts
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("webkey", new WebBundleBean("活动", PAGE));
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.content_webView);
        // Reporting the page as finished runs the client's page-finished steps that a real load
        // would have run.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
    }

    private String call(String handler, String data) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The first address tells the bridge a message is waiting, so it asks the page for its
        // queue.
        client.shouldOverrideUrlLoading(web, "wvjbscheme://__QUEUE_MESSAGE__/");
        // The second hands over that queue: one message naming the handler, a callbackId of "cb_"
        // plus the handler name, and the data quoted as a JSON string, e.g. "{}" for
        // jumpLoginPage.
        client.shouldOverrideUrlLoading(web, "wvjbscheme://return/_fetchQueue/[{\"handlerName\":\"" + handler
                + "\",\"callbackId\":\"cb_" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]");
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the handler run; any reply reaches the page as the last loaded address.
        return shadowOf(web).getLastLoadedUrl();
    }

    private WebBundleBean pageOf(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return (WebBundleBean) intent.getSerializableExtra("webkey");
    }

    /** The page the app opened last (routes arrive through ARouter's interceptors a moment later). */
    private static Intent started() throws Exception {
        // Peeking leaves the intent in place for the get below, which removes it from the queue.
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rightButtonAndNewPagesOpenWebPagesOrLogin() throws Exception {
        open();
        call("setRightNavbarItem", "{\"paraments\":{\"title\":\"规则\",\"url\":\"https://webapp.example/rule\"}}");
        TextView right = activity.findViewById(R.id.right_btn);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("规则", right.getText().toString());
        right.performClick();
        // The right button opens the address given in setRightNavbarItem in a new WebActivity.
        assertEquals("https://webapp.example/rule", pageOf(started()).getWeb_url());

        call("pushNewPage", "{\"paraments\":{\"type\":0,\"title\":\"新页\",\"islogin\":\"0\",\"url\":\"https://webapp.example/new\",\"activeID\":\"7\"}}");
        Intent next = started();
        assertEquals("https://webapp.example/new", pageOf(next).getWeb_url());
        // The activeID from the message is passed on as an extra.
        assertEquals("7", next.getStringExtra("activeID"));
        // With the user logged out before each test, this page type opens the phone login instead.
        call("pushNewPage", "{\"paraments\":{\"type\":5,\"islogin\":\"0\"}}");
        assertEquals(LogIn_PhoneActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void loginAnswersThePageAndRefreshReloadsIt() throws Exception {
        open();
        call("jumpLoginPage", "{}");
        Intent login = started();
        assertEquals(LogIn_PhoneActivity.class.getName(), login.getComponent().getClassName());
        // Returns a successful login to the web activity as the result of the intent it started.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        // The reply carries the handler's callback id; the pattern lets any non-digits sit between
        // isLogin and 1, so both "isLogin":1 and "isLogin":"1" match.
        assertTrue(answer, answer.contains("cb_jumpLoginPage") && answer.matches(".*isLogin[^0-9]*1.*"));

        String reload = call("refreshUI", "{}");
        // startsWith lets the reloaded address carry more after the page address.
        assertTrue(reload, reload.startsWith(PAGE));
    }
}
