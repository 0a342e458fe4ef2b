package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.wxapi.WXPayEntryActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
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
 * The recharge page asks for a WeChat or Alipay payment through the bridge; WeChat, when on the
 * device, is handed the server's pay parameters and answers to the app's pay entry page; nothing is
 * paid here, so the page is told the payment did not happen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargePackageActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    /** The page calls the bridge handler with plan 1; returns the web view that gets the answer. */
    private BridgeWebView pay(String handler) {
        ChargePackageActivity activity = Robolectric.buildActivity(ChargePackageActivity.class).setup().get();
        BridgeWebView web = activity.findViewById(R.id.content_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "https://charge.example/api/guest/getnewcharge");

        client.shouldOverrideUrlLoading(web, "wvjbscheme://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web, "wvjbscheme://return/_fetchQueue/[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_1\","
                + "\"data\":\"{\\\"paraments\\\":{\\\"pay_allmoney\\\":100,\\\"planid\\\":\\\"1\\\"}}\"}]");
        return web;
    }

    @Test
    public void aWeChatRechargeFromThePageEndsUnpaid() {
        String answer = shadowOf(pay("wxpayRecharge")).getLastLoadedUrl();

        assertTrue(answer, answer.contains("cb_1") && answer.contains("9002"));
    }

    @Test
    public void aWeChatRechargeFromThePageReachesWeChatAndItsCancelComesBackUnpaid() throws Exception {
        String uid = TestUsers.login("13800001282");
        String balance = balance(uid);
        // WeChat on the device, signed as the SDK checks and naming its pay entry as it does
        Bundle declared = new Bundle();
        declared.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryActivity");
        TestUsers.installWeChat(declared);
        final BridgeWebView web = pay("wxpayRecharge");

        Intent toWeChat = TestUsers.startedWith("_wxapi_payreq_prepayid");
        assertTrue(toWeChat.getStringExtra("_wxapi_payreq_prepayid").startsWith("wx"));

        // the user cancels in WeChat, which answers the app's pay entry page as the WeChat app does
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancel.prepayId = toWeChat.getStringExtra("_wxapi_payreq_prepayid");
        Bundle resp = new Bundle();
        cancel.toBundle(resp);
        String content = "weixin://sendresp?appid=" + toWeChat.getStringExtra("_wxapi_payreq_appid");
        Intent answer = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(),
                RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXPayEntryActivity").putExtras(resp)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME)
                // the SDK's checksum of the message
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME));
        ActivityInfo page = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0).activityInfo;
        assertTrue(page.exported);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();

        TestBackend.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("cb_1"));
        String answered = shadowOf(web).getLastLoadedUrl();
        assertTrue(answered, answered.contains("9001"));
        assertEquals(balance, balance(uid));
        // the pay order WeChat pays is the recharge the server keeps
        assertTrue(FreightServer.markPaid(HuoYunApplication.memberPayID));
    }

    private static String balance(String uid) throws Exception {
        return JSON.parseObject(TestUsers.post("api/guest/getaccountinfo", "uid=" + uid)).getJSONObject("data").getString("balance");
    }

    @Test
    public void anAlipayRechargeFromThePageEndsUnpaid() throws Exception {
        TestUsers.login("13800001281");
        final BridgeWebView web = pay("alipayRecharge");

        TestBackend.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("cb_1"));
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("9001"));
    }
}
