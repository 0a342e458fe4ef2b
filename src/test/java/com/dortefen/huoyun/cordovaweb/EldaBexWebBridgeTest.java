/*
 * Robolectric tests that play the web page's side of the JsBridge against the Cordova shell.
 * open() builds an EldaBexWebActivity for PAGE, takes the CDWebView out of the "base" fragment's
 * WebManager and reports the page as finished. call() then feeds the shell's WebViewClient a queue
 * notice and the fetched queue, idles the main looper and reads the web view's last loaded URL as
 * the page's answer. started() waits for the next activity the app starts. open() sets the fields
 * that call(), started() and tearDown rely on, so every test runs it first.
 */
package com.dortefen.huoyun.cordovaweb;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.login.LogIn_PhoneActivity;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.web.WebActivity;
import com.veldetra.Util.WebBundleBean;
import com.veldetra.fragment.CDBaseWebFragment;
import com.veldetra.webview.CDWebView;

import org.json.JSONObject;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JsBridge handlers of the Cordova shell's WebManager: the page queues a call, the shell
 * fetches the queue over wvjbscheme:// and runs the handler the page names.
 */
@RunWith(RobolectricTestRunner.class)
public class EldaBexWebBridgeTest {

    /**
     * The page the shell opens; the refreshUI check expects the reload URL to begin with it.
     */
    private static final String PAGE = "https://webapp.example/activity/1";

    /**
     * Set by open() and used unchecked by tearDown, so a test that skipped open() would fail in
     * tearDown.
     */
    private ActivityController<EldaBexWebActivity> controller;
    private EldaBexWebActivity activity;
    private CDWebView webView;

    @After
    public void tearDown() {
        // Runs the shell down its full lifecycle so its web view and fragment are released before
        // the next test builds a new one.
        controller.pause().stop().destroy();
        MainTabs.close();
        // Static payment state is reset so a pay call in one test cannot affect the next.
        HuoYunApplication.wxPayProgress = "";
        HuoYunApplication.memberPayID = null;
        // Undoes the TestUsers.login done by the pay test.
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        FreightServer.stop();
    }

    private void open() {
        controller = Robolectric.buildActivity(EldaBexWebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), PAGE)).setup();
        activity = controller.get();
        // The casts assume the fragment tagged "base" is a CDBaseWebFragment whose webManager is
        // this package's WebManager; anything else fails here with a ClassCastException.
        webView = ((WebManager) ((CDBaseWebFragment) activity.getSupportFragmentManager().findFragmentByTag("base")).webManager).getWebView();
        // Robolectric's web view loads nothing, so the finished-page callback is sent by hand
        // before the test's calls.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
    }

    /** The page calls the handler with the data; returns what the page is sent back last. */
    private String call(String handler, String data) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The first URL tells the shell messages are waiting, and the second delivers the queue as
        // a JSON array. For call("jumpLoginPage", "{}") it carries
        // [{"handlerName":"jumpLoginPage","callbackId":"cb_jumpLoginPage","data":"{}"}]. The data
        // is quoted into a JSON string, and the callback id lets a test find its own reply in the
        // answer URL.
        client.shouldOverrideUrlLoading(webView, "wvjbscheme://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(webView, "wvjbscheme://return/_fetchQueue/[{\"handlerName\":\"" + handler
                + "\",\"callbackId\":\"cb_" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]");
        // Handlers post their work to the main thread, so the looper is drained before the answer
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever the shell loaded last: a callback to the page, a reload, or null if nothing has
        // been loaded yet.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private String pageOf(Intent intent) {
        // Pages opened from a handler must land in another Cordova shell, with their address held
        // in the WebBundleBean under "webkey".
        assertEquals(EldaBexWebActivity.class.getName(), intent.getComponent().getClassName());
        return ((WebBundleBean) intent.getSerializableExtra("webkey")).getWeb_url();
    }

    /** The page the app opened last (routes arrive through ARouter's interceptors a moment later). */
    private static Intent started() throws Exception {
        // peek leaves the intent queued while waiting; get then removes it, so the next started()
        // sees the next start.
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page leaves its web view room to show (the height its page gives it), and its title lies on the screen. */
    @Test
    public void webViewHasRoomAndTheTitleIsOnTheScreen() {
        open();
        // Drains pending layout work so the measured sizes below are final.
        shadowOf(Looper.getMainLooper()).idle();
        View title = activity.findViewById(R.id.title_text);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        assertTrue(webView.getMeasuredHeight() > 0);
        // The title must have a height and lie fully within the window's decor view vertically.
        assertTrue(title.getHeight() > 0 && at[1] >= 0
                && at[1] + title.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void pageHandlersOpenPagesAskForLoginAndReload() throws Exception {
        // MainTabs.home() starts activities of its own; the empty loop takes them off the queue so
        // started() only sees what the shell starts.
        MainTabs.home();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home page's own starts
        }
        open();
        call("setRightNavbarItem", "{\"paraments\":{\"title\":\"规则\",\"url\":\"https://webapp.example/rule\"}}");
        Button right = activity.findViewById(R.id.btn_right_tip_web);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("规则", right.getText().toString());
        // The right button, shown and titled by setRightNavbarItem, opens the url it was given in
        // a new shell.
        right.performClick();
        assertEquals("https://webapp.example/rule", pageOf(started()));

        // With type 0 and a url the page opens in a new shell; type 6 opens the phone login page
        // even though islogin is "0".
        call("pushNewPage", "{\"paraments\":{\"type\":0,\"title\":\"新页\",\"islogin\":\"0\",\"url\":\"https://webapp.example/new\"}}");
        assertEquals("https://webapp.example/new", pageOf(started()));
        call("pushNewPage", "{\"paraments\":{\"type\":6,\"islogin\":\"0\"}}");
        assertEquals(LogIn_PhoneActivity.class.getName(), started().getComponent().getClassName());

        call("jumpLoginPage", "{}");
        assertEquals(LogIn_PhoneActivity.class.getName(), started().getComponent().getClassName());

        // refreshUI reloads the current page; startsWith allows a suffix after PAGE.
        String reload = call("refreshUI", "{}");
        assertTrue(reload, reload.startsWith(PAGE));
    }

    @Test
    public void payHandlersAnswerThePageWithThePaymentOutcome() throws Exception {
        open();
        // Both WeChat calls answer at once, inside call(), with the callback id and 9002 in the
        // reply.
        String wxRecharge = call("wxpayRecharge", "{\"paraments\":{\"pay_allmoney\":100,\"planid\":\"1\"}}");
        assertTrue(wxRecharge, wxRecharge.contains("cb_wxpayRecharge") && wxRecharge.contains("9002"));
        String wxOrder = call("wxpayOrder", "{\"paraments\":{\"encodeStr\":[{\"name\":\"prepayid\",\"value\":\"p1\"}]}}");
        assertTrue(wxOrder, wxOrder.contains("cb_wxpayOrder") && wxOrder.contains("9002"));

        call("alipayOrder", "{\"paraments\":{\"encodeStr\":[{\"name\":\"out_trade_no\",\"value\":\"A1\"}]}}");
        // The Alipay answer arrives later, so the test waits for a URL carrying the callback id
        // before checking for 9001.
        TestBackend.idleUntil(() -> shadowOf(webView).getLastLoadedUrl().contains("cb_alipayOrder"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("9001"));

        // The recharge runs with a logged-in user; tearDown logs out again.
        TestUsers.login("13800001502");
        call("alipayRecharge", "{\"paraments\":{\"pay_allmoney\":100,\"planid\":\"1\"}}");
        TestBackend.idleUntil(() -> shadowOf(webView).getLastLoadedUrl().contains("cb_alipayRecharge"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("9001"));
    }

    /** A call to a handler this app lacks leaves the calls queued after it to run. */
    @Test
    public void aCallToAnUnknownHandlerKeepsTheRestOfTheQueue() {
        open();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, "wvjbscheme://__QUEUE_MESSAGE__/");
        // A two-message queue: the first names an unknown handler and has no callbackId, and the
        // second must still run.
        client.shouldOverrideUrlLoading(webView, "wvjbscheme://return/_fetchQueue/[{\"handlerName\":\"notInThisApp\",\"data\":\"{}\"},"
                + "{\"handlerName\":\"setRightNavbarItem\",\"data\":" + JSONObject.quote("{\"paraments\":{\"title\":\"规则\",\"url\":\"https://webapp.example/rule\"}}") + "}]");
        shadowOf(Looper.getMainLooper()).idle();
        // The visible right button shows the second message was handled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_right_tip_web).getVisibility());
    }

    @Test
    public void pageLinksOpenPagesAgreeTheProtocolAndClose() throws Exception {
        MainTabs.home();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home page's own starts
        }
        open();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "eldabex://openNewPage?url=https://webapp.example/next"));
        Intent next = started();
        assertEquals(EldaBexWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://webapp.example/next", next.getStringExtra("url"));
        // Opening a new page leaves the current shell open.
        assertFalse(activity.isFinishing());

        AppPrefs.getInstance().putString("protocolUrl", "https://webapp.example/protocol");
        // agreeMakeOrderAgreement empties the stored protocolUrl and finishes the shell.
        assertTrue(client.shouldOverrideUrlLoading(webView, "eldabex://agreeMakeOrderAgreement"));
        assertEquals("", AppPrefs.getInstance().getString("protocolUrl"));
        assertTrue(activity.isFinishing());
    }
}
