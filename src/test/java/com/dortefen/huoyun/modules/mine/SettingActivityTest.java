/*
 * Checks the settings page against the test backend. An @After hook releases the WeChat helper and
 * logs out, so every test starts from a known state. Clearing the cache needs the "common"
 * confirmation dialog before files go. The logout test reads the login interceptor's answer for
 * the order list route before and after logout with the same callback. The WeChat test simulates
 * the authorisation reply by launching WXEntryActivity with a SendAuth response, then polls until
 * the row text flips. It then unbinds through the same row and its confirmation dialog.
 */
package com.dortefen.huoyun.modules.mine;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.router.LoginInterceptor;
import com.dortefen.huoyun.wxapi.WXEntryActivity;
import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.WeChatLoginHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clearing the cache from the settings page deletes the app's cached files once confirmed; the
 * WeChat row binds the WeChat user WeChat authorises to the account, and unbinds him once asked.
 * Logging out there clears the user and the push alias, so the login interceptor guards the
 * order list again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void logOut() {
        // Releasing the helper drops the WeChat login session, and logging out clears the stored
        // user, so later tests don't inherit either.
        WeChatLoginHelper.getInstance().release();
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void confirmedClearCacheDeletesTheCachedFiles() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The file sits at cacheDir/image/photo.jpg, inside the app's cache directory, so clearing
        // the cache should delete it.
        File picture = new File(new File(activity.getCacheDir(), "image"), "photo.jpg");
        picture.getParentFile().mkdirs();
        new FileOutputStream(picture).close();

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        activity.findViewById(R.id.txtClearCache).performClick();
        // The first tap only asks for confirmation, so the file must still exist until the dialog
        // is accepted.
        assertTrue(picture.exists());
        TestUsers.confirm(activity, "common");

        assertFalse(picture.exists());
        assertEquals("清理完成", TestUsers.latestToast());
    }

    @Test
    public void logoutMakesTheOrderListAskForLoginAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uid = TestUsers.login("13800000732");
        LoginInterceptor interceptor = new LoginInterceptor();
        interceptor.init(app);
        // A one-element array lets the anonymous callback record an interruption that the test
        // method can read afterwards.
        final boolean[] interrupted = {false};
        InterceptorCallback callback = new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
            }

            @Override
            public void onInterrupt(Throwable exception) {
                interrupted[0] = true;
            }
        };
        // While logged in, the interceptor should let the order list through, so onInterrupt must
        // not have run.
        interceptor.process(new Postcard("/main/orderlist", "main"), callback);
        assertFalse(interrupted[0]);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        activity.findViewById(R.id.user_logout).performClick();
        TestUsers.confirm(activity, "common");

        assertTrue(activity.isFinishing());
        assertFalse(UserHelper.newInstance().isLogin());
        assertFalse(MiPushClient.getAllAlias(app).contains(uid));
        // Logout also stops the TCP push service, which shows up as the next stopped service
        // recorded by the application's shadow.
        assertEquals(TcpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The same callback is reused. Now that no user is logged in, the interceptor interrupts
        // the route and the flag turns true.
        interceptor.process(new Postcard("/main/orderlist", "main"), callback);
        assertTrue(interrupted[0]);
    }

    @Test
    public void weChatRowBindsAndUnbindsTheAuthorisedWeChatUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logging out before the login gives this test a fresh session even if an earlier test
        // left one.
        UserHelper.newInstance().logOut(app);
        TestUsers.login("13800000733");
        TestUsers.installWeChat(null);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView row = activity.findViewById(R.id.txtBindWx);
        final String bind = activity.getString(R.string.more_fragment_bind_wx);
        // A fresh unbound account shows the "bind" label on the row.
        assertEquals(bind, row.getText().toString());

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        row.performClick();
        // WeChat answers through the wxapi entry page
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-733";
        resp.state = "huoyun_login";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // WXEntryActivity is launched with the response bundle plus the SDK's message extras, so
        // it accepts the intent as coming from WeChat and passes the response on.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(null, 1, "com.tencent.mm"))).setup();
        // Binding finishes only after the code has been sent to the server, so the poll waits for
        // both the helper's bind flag and a changed row label.
        TestBackend.idleUntil(() -> UserHelper.newInstance().isBindWx() && !bind.equals(row.getText().toString()));
        assertEquals(activity.getString(R.string.more_fragment_unbind_wx), row.getText().toString());

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        row.performClick();
        // Unbinding asks for confirmation first. The poll then waits for the server's answer to
        // clear the bind flag.
        TestUsers.confirm(activity, "common");
        TestBackend.idleUntil(() -> !UserHelper.newInstance().isBindWx());
        assertEquals(bind, row.getText().toString());
    }
}
