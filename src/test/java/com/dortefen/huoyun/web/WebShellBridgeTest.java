/*
 * Opens WebActivity on a fixed page URL and drives its JS bridge by feeding the WebView's client
 * the URLs the page script would send: a queue signal, then the fetched queue as JSON. The tests
 * share the open, call and started helpers. open builds the activity and fires onPageFinished,
 * call sends one handler message and returns the last URL loaded into the page, and started waits
 * for the next started activity. tearDown destroys the activity, clears pay state kept in
 * HuoYunApplication's static fields, logs out and stops the stub server.
 */
package com.dortefen.huoyun.web;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.cordovaweb.EldaBexWebActivity;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.login.LogIn_PhoneActivity;
import com.dortefen.huoyun.modules.main.MainTabs;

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
 * The web shell's JS bridge: the page signals queued messages, the shell fetches the queue, and the
 * handler the page names does its work; the page's "ralsario" object sets title, right button and back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShellBridgeTest {

    /**
     * The URL every opened page loads; refreshUI must reload it.
     */
    private static final String PAGE = "https://webapp.example/activity/3";

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; each test sets it by
     * calling open.
     */
    private ActivityController<WebActivity> controller;
    private WebActivity activity;
    private WebView page;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        MainTabs.close();
        // These fields are static and outlive the activity, so they are reset to keep one test's
        // pay state out of the next.
        HuoYunApplication.wxPayProgress = "";
        HuoYunApplication.memberPayID = null;
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        FreightServer.stop();
    }

    private void open(String title) {
        // The shell reads its title and URL from this bean, passed under WEB_SERIALIZABLE_KEY.
        WebBundleBean bean = new WebBundleBean();
        bean.setTitle(title);
        bean.setWeb_url(PAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(WebBundleBean.WEB_SERIALIZABLE_KEY, bean);
        controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        activity = controller.get();
        // The WebView sits inside the JSWebView wrapper, and the bridge's client is set on that
        // inner view.
        page = ((JSWebView) activity.findViewById(R.id.webview)).getWebView();
        // Robolectric loads no page, so onPageFinished is called by hand to run the shell's
        // end-of-load step.
        shadowOf(page).getWebViewClient().onPageFinished(page, PAGE);
    }

    /** The page calls the handler with the data; returns what the page is sent back last. */
    private String call(String handler, String data) {
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The queue signal: the shell answers by loading the JS call that fetches the queue,
        // checked next.
        client.shouldOverrideUrlLoading(page, "wvjbscheme://__QUEUE_MESSAGE__/");
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(page).getLastLoadedUrl());
        // The fetched queue is a JSON array of messages, each carrying its data as text, so
        // JSONObject.quote turns the data into a JSON string; callbackId lets the answer name its
        // handler, for example cb_wxpayOrder.
        client.shouldOverrideUrlLoading(page, "wvjbscheme://return/_fetchQueue/[{\"handlerName\":\"" + handler
                + "\",\"callbackId\":\"cb_" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]");
        // Handlers post their work, so the main looper is drained before the page's last loaded
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The page the app opened last (routes arrive through ARouter's interceptors a moment later). */
    private static Intent started() throws Exception {
        // Peek leaves the intent queued so the following get takes it.
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pageHandlersSetTheRightButtonOpenPagesAskForLoginAndReload() throws Exception {
        MainTabs.home();
        // Drains every intent the home page started, so started() later returns only what the
        // bridge opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home page's own starts
        }
        open("活动");
        // paraments holds the button's title and target; the button becomes visible with that
        // title.
        call("setRightNavbarItem", "{\"paraments\":{\"title\":\"规则\",\"url\":\"https://app.example/rule\"}}");
        Button right = (Button) activity.findViewById(R.id.btn_right_tip_web);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("规则", right.getText().toString());

        // islogin 0 opens the web page directly.
        call("pushNewPage", "{\"paraments\":{\"type\":0,\"islogin\":\"0\",\"url\":\"https://webapp.example/new\"}}");
        Intent next = started();
        assertEquals(EldaBexWebActivity.class.getName(), next.getComponent().getClassName());
        // islogin 1 needs a login; without a logged-in user, the phone login page opens instead.
        call("pushNewPage", "{\"paraments\":{\"type\":0,\"islogin\":\"1\",\"url\":\"https://webapp.example/new\"}}");
        assertEquals(LogIn_PhoneActivity.class.getName(), started().getComponent().getClassName());

        call("jumpLoginPage", "{}");
        assertEquals(LogIn_PhoneActivity.class.getName(), started().getComponent().getClassName());

        // refreshUI reloads the page, so the last loaded URL starts with PAGE, with any query
        // after it.
        String reload = call("refreshUI", "{}");
        assertTrue(reload, reload.startsWith(PAGE));
    }

    /** A call to a handler this app lacks leaves the calls queued after it to run. */
    @Test
    public void aCallToAnUnknownHandlerKeepsTheRestOfTheQueue() {
        open("活动");
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.shouldOverrideUrlLoading(page, "wvjbscheme://__QUEUE_MESSAGE__/");
        // Two messages in one queue: the first names a handler this app lacks and has no
        // callbackId, and the second must still run.
        client.shouldOverrideUrlLoading(page, "wvjbscheme://return/_fetchQueue/[{\"handlerName\":\"notInThisApp\",\"data\":\"{}\"},"
                + "{\"handlerName\":\"setRightNavbarItem\",\"data\":" + JSONObject.quote("{\"paraments\":{\"title\":\"规则\",\"url\":\"https://app.example/rule\"}}") + "}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_right_tip_web).getVisibility());
    }

    @Test
    public void payHandlersAnswerThePageWithThePaymentOutcome() throws Exception {
        open("充值");
        // The answer goes back through the page's last loaded URL and names the callback; 9002 is
        // the code both wx handlers return here.
        String wxRecharge = call("wxpayRecharge", "{\"paraments\":{\"pay_allmoney\":100,\"planid\":\"1\"}}");
        assertTrue(wxRecharge, wxRecharge.contains("cb_wxpayRecharge") && wxRecharge.contains("9002"));
        String wxOrder = call("wxpayOrder", "{\"paraments\":{\"encodeStr\":[{\"name\":\"prepayid\",\"value\":\"p1\"}]}}");
        assertTrue(wxOrder, wxOrder.contains("cb_wxpayOrder") && wxOrder.contains("9002"));

        // The alipay handler answers asynchronously, so the test waits for its callback id to
        // appear in the loaded URL.
        call("alipayOrder", "{\"paraments\":{\"encodeStr\":[{\"name\":\"out_trade_no\",\"value\":\"A1\"}]}}");
        TestBackend.idleUntil(() -> shadowOf(page).getLastLoadedUrl().contains("cb_alipayOrder"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("9001"));

        // alipayRecharge is called after a login and must answer with 9001, like the order
        // handler.
        TestUsers.login("13800001504");
        call("alipayRecharge", "{\"paraments\":{\"pay_allmoney\":100,\"planid\":\"1\"}}");
        TestBackend.idleUntil(() -> shadowOf(page).getLastLoadedUrl().contains("cb_alipayRecharge"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("9001"));
    }

    @Test
    public void ralsarioObjectSetsTitleAndRightButtonAndAnswersBack() throws Exception {
        open("");
        // The shell registers this object on the WebView under the name ralsario; the test calls
        // it directly, as the page script would.
        WebManager.ThirdBaseJavascpriteInterface ralsario =
                (WebManager.ThirdBaseJavascpriteInterface) shadowOf(page).getJavascriptInterface("ralsario");
        ralsario.onGetTitle("运单");
        ralsario.rightButtonTitle("客服");
        // Title and button are updated on the main looper, so it is drained before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The title view belongs to the fragment tagged base, not to the activity's own layout.
        View shell = activity.getSupportFragmentManager().findFragmentByTag("base").getView();
        assertEquals("运单", ((TextView) shell.findViewById(R.id.title_text)).getText().toString());
        assertEquals("客服", ((Button) activity.findViewById(R.id.btn_right_tip_web)).getText().toString());

        // The page's answer to a back request: true keeps the activity open, false finishes it.
        ralsario.js_back_result(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        ralsario.js_back_result(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageLinksShowTheNoPayTipOpenPagesCallAndClose() throws Exception {
        open("待支付");
        View shell = activity.getSupportFragmentManager().findFragmentByTag("base").getView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Each handled link returns true so the WebView doesn't load it; maskview puts content1
        // into the shell's tv1.
        assertTrue(client.shouldOverrideUrlLoading(page, "eldabex://maskview?content1=NoBalance&content2=Recharge&type=1"));
        assertEquals("NoBalance", ((TextView) shell.findViewById(R.id.tv1)).getText().toString());

        // openUrl starts EldaBexWebActivity with the url parameter inside a com.veldetra.Util
        // WebBundleBean under the webkey extra.
        assertTrue(client.shouldOverrideUrlLoading(page, "ralsario://openUrl?url=https://webapp.example/help"));
        Intent help = started();
        assertEquals(EldaBexWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://webapp.example/help",
                ((com.veldetra.Util.WebBundleBean) help.getSerializableExtra("webkey")).getWeb_url());

        // A tel link starts a dial intent with the same URI rather than placing a call.
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:4001234567"));
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(page, "eldabex://finish"));
        assertTrue(activity.isFinishing());
    }
}
