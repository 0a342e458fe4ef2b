package com.dortefen.huoyun.activity;

import android.webkit.WebViewClient;

import com.dortefen.huoyun.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E2: the recharge page asks for a WeChat payment through the bridge; without WeChat the page is
 * told the payment did not happen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargePackageActivityTest {

    @Test
    public void aWeChatRechargeFromThePageEndsUnpaid() {
        ChargePackageActivity activity = Robolectric.buildActivity(ChargePackageActivity.class).setup().get();
        BridgeWebView web = activity.findViewById(R.id.content_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "https://charge.example/api/guest/getnewcharge");

        client.shouldOverrideUrlLoading(web, "wvjbscheme://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web, "wvjbscheme://return/_fetchQueue/[{\"handlerName\":\"wxpayRecharge\",\"callbackId\":\"cb_1\","
                + "\"data\":\"{\\\"paraments\\\":{\\\"pay_allmoney\\\":100,\\\"planid\\\":\\\"1\\\"}}\"}]");

        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_1") && answer.contains("9002"));
    }
}
