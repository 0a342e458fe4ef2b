package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.webkit.WebView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.share.ShareMainActivity;
import com.tencent.mm.opensdk.constants.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E12: the invite page opens the server's invite page with the user's own code; its WeChat link
 * opens the share page for WeChat when WeChat is on the device, which hands WeChat the invite with
 * that code.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @After
    public void tearDown() {
        FreightServer.stop();
    }

    @Test
    public void theInvitePageCarriesTheUsersCode() throws Exception {
        final String uid = TestUsers.login("13800001251");
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        final WebView web = activity.findViewById(R.id.web_coupons);

        TestBackend.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("code=INV" + uid + "&user_id=" + uid));
    }

    @Test
    public void theWeChatLinkSharesTheUsersCodeToWeChat() throws Exception {
        final String uid = TestUsers.login("13800001252");
        // WeChat on the device, signed as the SDK checks and telling its SDK level as it does
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) sign.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        final WebView web = activity.findViewById(R.id.web_coupons);
        TestBackend.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("code=INV" + uid));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/friendwx");

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareMainActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("WEIXIN", share.getStringExtra(ShareMainActivity.shareToKey));

        Robolectric.buildActivity(ShareMainActivity.class, share).setup();
        final AtomicReference<Intent> toWeChat = new AtomicReference<>();
        TestBackend.idleUntil(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.hasExtra("_wxobject_description")) {
                toWeChat.set(started);
            }
            return toWeChat.get() != null;
        });
        assertTrue(toWeChat.get().getStringExtra("_wxobject_description").contains("INV" + uid));
        assertTrue(toWeChat.get().getStringExtra("_wxwebpageobject_webpageUrl").contains("code=INV" + uid));
    }
}
