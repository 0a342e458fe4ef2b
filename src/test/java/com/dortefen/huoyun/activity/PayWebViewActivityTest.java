/*
 * Opens the pay web page and drives its JavaScript bridge by hand through the page's
 * `WebViewClient`. It signals the page finished loading, then sends the queue-message URL, then
 * hands in a queued message for a recharge handler with callback id `cb_1`. The handler's reply is
 * loaded back into the web view, so each test reads it from the last loaded URL.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.web.WebBundleBean;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.PayManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay web page's own recharges; without WeChat the page is told so and nothing is
 * requested; Alipay answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebViewActivityTest {

    /**
     * Logs out and stops the server after each test, because the Alipay test logs in and the next
     * test class must start without that session.
     */
    @After
    public void tearDown() {
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        FreightServer.stop();
    }

    /** Opens the pay page and lets it call the recharge handler with plan 1. */
    private BridgeWebView recharge(String handler) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebViewActivity.class)
                .putExtra("webBundleBean", new WebBundleBean("会员充值", "https://webapp.example/recharge"));
        PayWebViewActivity activity = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
        BridgeWebView web = activity.findViewById(R.id.content_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The bridge is set up when the page finishes loading, so this comes before any bridge
        // message.
        client.onPageFinished(web, "https://webapp.example/recharge");

        // Asks the bridge to fetch its message queue. The next URL is the answer that carries the
        // queued message.
        client.shouldOverrideUrlLoading(web, "wvjbscheme://__QUEUE_MESSAGE__/");
        // Calls the named handler with data `{"paraments":{"pay_allmoney":100,"planid":"1"}}`. The
        // reply is tied to callback id `cb_1`.
        client.shouldOverrideUrlLoading(web, "wvjbscheme://return/_fetchQueue/[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_1\","
                + "\"data\":\"{\\\"paraments\\\":{\\\"pay_allmoney\\\":100,\\\"planid\\\":\\\"1\\\"}}\"}]");
        return web;
    }

    @Test
    public void aWeChatRechargeWithoutWeChatIsRefused() {
        // No login is needed here. Without WeChat the handler replies at once, so the reply can be
        // read right away.
        String answer = shadowOf(recharge("wxpayRecharge")).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_1") && answer.contains("wechat not install"));
    }

    @Test
    public void anAlipayRechargeEndsUnpaid() throws Exception {
        TestUsers.login("13800001505");
        final BridgeWebView web = recharge("alipayRecharge");

        // The Alipay path needs a logged-in user and answers only after a server round trip, so
        // the test waits for the `cb_1` reply.
        TestBackend.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("cb_1"));
        String answer = shadowOf(web).getLastLoadedUrl();
        // The reply must contain PayManager's message for code -5.
        assertTrue(answer, answer.contains(PayManager.getInstance().getErrorMessage(-5)));
    }
}
