package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.web.WebBundleBean;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E4: the pay web page's own WeChat recharge; without WeChat the page is told so and nothing is
 * requested.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebViewActivityTest {

    @Test
    public void aWeChatRechargeWithoutWeChatIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebViewActivity.class)
                .putExtra("webBundleBean", new WebBundleBean("会员充值", "https://webapp.example/recharge"));
        PayWebViewActivity activity = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
        BridgeWebView web = activity.findViewById(R.id.content_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "https://webapp.example/recharge");

        client.shouldOverrideUrlLoading(web, "wvjbscheme://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web, "wvjbscheme://return/_fetchQueue/[{\"handlerName\":\"wxpayRecharge\",\"callbackId\":\"cb_1\","
                + "\"data\":\"{\\\"paraments\\\":{\\\"pay_allmoney\\\":100,\\\"planid\\\":\\\"1\\\"}}\"}]");

        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_1") && answer.contains("wechat not install"));
    }
}
