/*
 * Robolectric tests that play the page's side of Cordova in the EldaBexWebActivity shell, opened
 * on a bundled asset page. exec() calls the "_cordovaNative" JavaScript interface the Cordova
 * SystemWebViewEngine registers, just as cordova.exec in the page would. It then idles the main
 * looper and returns the web view's last loaded URL. That URL holds the reply as
 * javascript:cordova.callbackFromNative(...) or an event as cordova.fireDocumentEvent(...).
 * webView() looks the view up on every call because the router plugin and a recreate can replace
 * it. tearDown resets the shared static state the plugins and login leave behind.
 */
package com.dortefen.huoyun.cordovaweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.bean.LoginStateEvent;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.login.LogIn_PhoneActivity;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.web.WebActivity;
import com.veldetra.Util.WebBundleBean;
import com.veldetra.fragment.CDBaseWebFragment;
import com.veldetra.plugins.CD58BasePlugin;
import com.veldetra.webview.CDWebView;

import org.apache.cordova.engine.SystemWebViewEngine;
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web link opens the Cordova shell; the page's plugin calls go through the shell's WebManager
 * (and the web shell library under it), do their native work and answer the page.
 */
@RunWith(RobolectricTestRunner.class)
public class EldaBexWebPluginTest {

    /**
     * A page in the app's assets, opened through the Cordova shell.
     */
    private static final String PAGE = "file:///android_asset/cordova/bundle/index.html";

    private ActivityController<EldaBexWebActivity> controller;
    private EldaBexWebActivity activity;

    @After
    public void tearDown() {
        // controller stays null if the assertion in open() fails before the activity is built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MainTabs.close();
        // navigateBack stores its argument in this static field, so it is cleared for the next
        // test.
        CD58BasePlugin.refreshData = null;
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        FreightServer.stop();
    }

    private void open() {
        // The two empty strings leave the shell's extra options blank; the assertion proves
        // createIntent sends asset pages to the Cordova shell.
        Intent intent = WebActivity.createIntent(RuntimeEnvironment.getApplication(), PAGE, "", "");
        assertEquals(EldaBexWebActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(EldaBexWebActivity.class, intent).setup();
        activity = controller.get();
    }

    private CDWebView webView() {
        // Looked up on every call: after backNavigateToWebView the fragment holds a different
        // CDWebView.
        return ((WebManager) ((CDBaseWebFragment) activity.getSupportFragmentManager().findFragmentByTag("base")).webManager).getWebView();
    }

    /** The page's cordova.exec: returns what the page is sent back last. */
    private String exec(String service, String action, String callbackId, String args) {
        // The interface's exec takes service, action, callback id and a JSON array of arguments,
        // the same four the page's cordova.exec passes.
        SystemWebViewEngine.ExposedJsApi bridge =
                (SystemWebViewEngine.ExposedJsApi) shadowOf(webView()).getJavascriptInterface("_cordovaNative");
        bridge.exec(service, action, callbackId, args);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /**
     * Looks only at the group's direct children; a button nested deeper is not found, and a
     * missing button fails the test through the AssertionError.
     */
    private static Button buttonWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The page the app opened last (routes arrive through ARouter's interceptors a moment later). */
    private static Intent started() throws Exception {
        // peek waits without consuming; get removes the intent, so consecutive calls see
        // consecutive starts.
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pageSetTitlePluginSetsTheShellTitle() throws Exception {
        open();
        // The title arrives percent-encoded and the shell must show it decoded; in
        // callbackFromNative the second argument true marks success for callback 't1'.
        String reply = exec("CD58UtilsPlugin", "setTitle", "t1", "[\"%E8%AE%A2%E5%8D%95%E8%AF%A6%E6%83%85\"]");

        assertEquals("订单详情", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertTrue(reply, reply.startsWith("javascript:cordova.callbackFromNative('t1',true,"));
    }

    @Test
    public void routerPluginOpensANewShellReplacesThePageAndGoesBack() throws Exception {
        open();
        shadowOf(webView()).pushEntryToHistory("https://webapp.example/h5/index.html");
        String reply = exec("CD58RouterPlugin", "navigateToWebView", "n1", "[\"detail.html\",{\"title\":\"详情\"}]");
        assertTrue(reply, reply.startsWith("javascript:cordova.callbackFromNative('n1',true,"));
        Intent next = started();
        assertEquals(EldaBexWebActivity.class.getName(), next.getComponent().getClassName());
        WebBundleBean bean = (WebBundleBean) next.getSerializableExtra("webkey");
        assertEquals("https://webapp.example/h5/detail.html", bean.getWeb_url());
        assertEquals("详情", bean.getActivity_title());
        // The bean is flagged as pushed by the router, alongside the url and title.
        assertTrue(bean.isCdPushed());

        CDWebView first = webView();
        // With the history at detail.html, backNavigateToWebView("list.html") must swap in a new
        // web view and load list.html from the same /h5/ folder.
        shadowOf(first).pushEntryToHistory("https://webapp.example/h5/detail.html");
        exec("CD58RouterPlugin", "backNavigateToWebView", "b1", "[\"list.html\"]");
        assertNotSame(first, webView());
        // String.valueOf turns a null last URL into "null" so the assertion fails instead of
        // throwing.
        assertTrue(shadowOf(webView()).getLastLoadedUrl(), String.valueOf(shadowOf(webView()).getLastLoadedUrl()).startsWith("https://webapp.example/h5/list.html"));

        // navigateBack finishes the shell and keeps its JSON argument in
        // CD58BasePlugin.refreshData, here with changed = 1.
        exec("CD58RouterPlugin", "navigateBack", "back1", "[{\"changed\":1}]");
        assertTrue(activity.isFinishing());
        assertEquals(1, CD58BasePlugin.refreshData.optInt("changed"));
    }

    @Test
    public void buttonPluginsReportTheirTapsAndBackGoesToThePage() throws Exception {
        open();
        // The buttons set by both plugins are searched for among this layout's direct children.
        ViewGroup bar = activity.findViewById(R.id.rlLeft);
        // Each right button has a percent-encoded title, a colour and a key; tapping it fires
        // onrightbuttonclick carrying that key.
        exec("CD58UtilsPlugin", "setRightButtons", "r1",
                "[{\"rightbuttons\":[{\"title\":\"%E8%A7%84%E5%88%99\",\"color\":\"#333333\",\"key\":\"rule\"}]}]");
        buttonWithText(bar, "规则").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String event = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(event, event.startsWith("javascript:cordova.fireDocumentEvent('onrightbuttonclick',") && event.contains("rule"));

        exec("CD58UtilsPlugin", "setSecondLeftButton", "l1", "[{\"title\":\"%E5%85%B3%E9%97%AD\",\"color\":\"#ff0000\"}]");
        buttonWithText(bar, "关闭").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second left button fires its event with no arguments.
        assertEquals("javascript:cordova.fireDocumentEvent('onsecondleftbuttonclick');", shadowOf(webView()).getLastLoadedUrl());

        // Once the page intercepts back, a back press fires onbackbuttonclick to the page and the
        // shell stays open.
        exec("CD58UtilsPlugin", "setBackButtonIntercept", "i1", "[]");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:cordova.fireDocumentEvent('onbackbuttonclick');", shadowOf(webView()).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void userAgentNamesTheAppButNotTheDevice() throws Exception {
        // A marker ANDROID_ID lets the test check that the device id is absent from the user
        // agent.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "web-device");
        open();
        String ua = webView().getSettings().getUserAgentString();
        // The trailing spaces require each token to end there, so appType/10 or version/5.1.30
        // would not match.
        assertTrue(ua, ua.contains("appType/1 ") && ua.contains("version/5.1.3 "));
        assertFalse(ua, ua.contains("web-device"));
    }

    @Test
    public void rightButtonInAShortHexColourStillShows() throws Exception {
        open();
        // A three-digit hex colour must still produce the button; buttonWithText throws if it is
        // absent.
        exec("CD58UtilsPlugin", "setRightButtons", "r2",
                "[{\"rightbuttons\":[{\"title\":\"%E8%A7%84%E5%88%99\",\"color\":\"#333\",\"key\":\"rule\"}]}]");
        buttonWithText((ViewGroup) activity.findViewById(R.id.rlLeft), "规则");
    }

    @Test
    public void aTurnedScreenKeepsOneWebPage() throws Exception {
        open();
        // recreate stands in for a screen turn; the field is moved to the new activity instance.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one child in the container means the recreated shell has not added a second web
        // page beside the restored one.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragmentcontent)).getChildCount());
        exec("CD58UtilsPlugin", "setTitle", "t2", "[\"%E8%AE%A2%E5%8D%95%E8%AF%A6%E6%83%85\"]");
        assertEquals("订单详情", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void goLoginAnswersThePageOnceTheUserHasLoggedIn() throws Exception {
        // Drains the home page's own starts so started() returns the login page.
        MainTabs.home();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home page's own starts
        }
        open();
        // goLogin starts the phone login with whereFrom made of "goLogin" plus the flag, so the
        // flag "coupon" gives "goLogincoupon".
        exec("CD58UtilsPlugin", "utilCall", "g1", "[\"goLogin\",{\"flag\":\"coupon\"}]");
        Intent login = started();
        assertEquals(String.valueOf(login), LogIn_PhoneActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("goLogincoupon", login.getStringExtra("whereFrom"));

        // Returns the logged-in user's uid, which the reply to the page must contain.
        String uid = TestUsers.login("13800001909");
        LoginStateEvent loggedIn = new LoginStateEvent();
        loggedIn.setWhereFrom(login.getStringExtra("whereFrom"));
        // A LoginStateEvent with the same whereFrom is what makes the shell answer the pending
        // 'g1' call with the user's uid and phone.
        EventBusHelper.post2(loggedIn);
        shadowOf(Looper.getMainLooper()).idle();

        String reply = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:cordova.callbackFromNative('g1',true,")
                && reply.contains(uid) && reply.contains("13800001909"));
    }

    @Test
    public void controlCloseBtnShowsAndHidesTheCloseButton() throws Exception {
        open();
        View close = activity.findViewById(R.id.title_left_image_btn_close);
        // The flag "1" shows the close button and "0" removes it with GONE.
        exec("CD58UtilsPlugin", "utilCall", "c1", "[\"controlCloseBtn\",{\"flag\":\"1\"}]");
        assertEquals(View.VISIBLE, close.getVisibility());
        exec("CD58UtilsPlugin", "utilCall", "c2", "[\"controlCloseBtn\",{\"flag\":\"0\"}]");
        assertEquals(View.GONE, close.getVisibility());
    }

    @Test
    public void actionsTheAppLeavesToTheLibraryAnswerNotSupported() throws Exception {
        open();
        // Each of these actions must answer with a failed callback (false) whose message holds
        // msgKey nosupport.
        assertNotSupported("a1", exec("CD58RouterPlugin", "navigateToAPP", "a1", "[\"order\",{}]"));
        assertNotSupported("f1", exec("CD58LoaderPlugin", "fetchData", "f1", "[\"https://app.example/x\",{}]"));
        assertNotSupported("e1", exec("CD58LogPlugin", "logEvent", "e1", "[\"click\",{}]"));
    }

    private static void assertNotSupported(String callbackId, String reply) {
        assertTrue(reply, reply.startsWith("javascript:cordova.callbackFromNative('" + callbackId + "',false,")
                && reply.contains("{\"msgKey\":\"nosupport\"}"));
    }
}
