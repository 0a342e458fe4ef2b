/*
 * Robolectric tests of WeChat login on the phone login page, run against the test backend.
 * authorize builds the page, taps the WeChat entry, and delivers a faked SendAuth answer by
 * building WXEntryActivity with the SDK's extras. The tests then wait on the backend until the
 * page reacts. The new-user test binds a phone through the code the stub server kept. The
 * bound-user test binds the openid on the server before authorizing with the same code.
 */
package com.dortefen.huoyun.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.views.FrameCodeView;
import com.dortefen.huoyun.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import stub.server.FreightServer;
import unnamed.WeChatLoginHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat installed, the login page asks it for an auth code; its answer comes back through the
 * wxapi entry page, the WeChat user is fetched, and a new WeChat user binds a phone with its code
 * while a bound one logs in at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginFlowTest.DeviceApplication.class)
public class WeChatLoginTest {

    /**
     * Before each test the backend is started, any logged-in user is dropped, and WeChat is marked
     * installed, so the WeChat entry is available.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        TestUsers.installWeChat(null);
    }

    /**
     * The WeChat login helper is a singleton, so it is released here to keep one test's login from
     * reaching the next.
     */
    @After
    public void tearDown() {
        WeChatLoginHelper.getInstance().release();
        // the login's coupon flag is kept in the app's prefs, which outlive the test
        AppPrefs.getInstance().putInt2("couponActivityFlag", 0);
    }

    /**
     * Allows clicks through the ClickGuard aspect before each tap, then idles the main looper, so
     * the handler's posted work has run when tap returns.
     */
    private static void tap(View view) {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login page after tapping WeChat and WeChat answering with the code. */
    private LogIn_PhoneActivity authorize(String code) {
        LogIn_PhoneActivity activity = Robolectric.buildActivity(LogIn_PhoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.findViewById(R.id.img_wechat));

        // Builds the reply WeChat would send: an OK SendAuth response carrying the given code and
        // the "huoyun_login" state.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "huoyun_login";
        Bundle answer = new Bundle();
        // toBundle writes the response's fields as extras, and the entry page reads the answer
        // back from them.
        resp.toBundle(answer);
        // The extra keys mirror the ones the WeChat SDK sends; the checksum is computed by the
        // SDK's helper over the same version 1 and package, so it agrees with those extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(null, 1, "com.tencent.mm"));
        // Building the entry page hands it the answer. The login page is returned because the rest
        // of the flow shows there.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        return activity;
    }

    @Test
    public void newWeChatUserBindsAPhoneWithItsCode() throws Exception {
        final String phone = "13900000071";
        final LogIn_PhoneActivity activity = authorize("wx-code-71");

        final TextView title = activity.findViewById(R.id.tv_title_des);
        // The WeChat user is fetched asynchronously, so the test waits until the title switches to
        // the bind-phone text.
        TestBackend.idleUntil(() -> "绑定手机号".equals(title.getText().toString()));
        assertTrue(activity.isWeChatFlow());
        // In the WeChat flow the WeChat block is hidden, while in the bound-user test it stays
        // visible.
        assertEquals(View.GONE, activity.findViewById(R.id.cl_wechat).getVisibility());

        ((EditText) activity.findViewById(R.id.edt_phone)).setText(phone);
        // Tapping next asks the stub server to send a code to the phone.
        tap(activity.findViewById(R.id.tv_next));
        // the code-sent toast comes after the server kept the code; it is awaited so that it lands in this test
        TestBackend.idleUntil(() -> FreightServer.sentCode(phone) != null && activity.findViewById(R.id.tv_verifyKey) != null
                && TestUsers.toastShown(activity.getString(R.string.msgcodesuccess)));
        ((FrameCodeView) activity.findViewById(R.id.tv_verifyKey)).getEditText().setText(FreightServer.sentCode(phone));

        // Entering the code binds and logs in; the wait ends only when the user is logged in and
        // the page is finishing.
        TestBackend.idleUntil(() -> UserHelper.newInstance().isLogin() && activity.isFinishing());
        assertEquals(phone, UserHelper.newInstance().getMobile());
        String openId = activity.getWeChatOpenId();
        // Asks the stub backend which mobile the page's openid is bound to, so the bind is checked
        // on the server and not only in local state.
        assertEquals(phone, JSON.parseObject(TestUsers.post("api/guest/getUserBind", "openid=" + openId))
                .getJSONObject("data").getString("mobile"));
    }

    @Test
    public void boundWeChatUserLogsInWithoutThePhone() throws Exception {
        String phone = "13900000072";
        // Binds on the server first: code wx-code-72 is exchanged for an openid, a voice code is
        // sent, and the bind uses that code. authorize then passes the same code, so the page
        // meets an openid that is already bound.
        String openId = JSON.parseObject(TestUsers.post("sns/oauth2/access_token", "code=wx-code-72")).getString("openid");
        TestUsers.post("api/guest/sendvoicecodev2", "mobile=" + phone);
        TestUsers.post("api/guest/userBind", "openid=" + openId + "&mobile=" + phone + "&mobilecode=" + FreightServer.sentCode(phone));

        final LogIn_PhoneActivity activity = authorize("wx-code-72");

        // No phone is entered here, so login must come from the existing bind alone.
        TestBackend.idleUntil(() -> UserHelper.newInstance().isLogin() && activity.isFinishing());
        assertEquals(phone, UserHelper.newInstance().getMobile());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_wechat).getVisibility());
    }
}
