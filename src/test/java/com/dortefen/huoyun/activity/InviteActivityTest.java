package com.dortefen.huoyun.activity;

import android.content.Intent;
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


import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite page opens the server's invite page with the user's own code; its WeChat link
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
        Bundle declared = new Bundle();
        declared.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        TestUsers.installWeChat(declared);
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        final WebView web = activity.findViewById(R.id.web_coupons);
        TestBackend.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("code=INV" + uid));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/friendwx");

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareMainActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("WEIXIN", share.getStringExtra(ShareMainActivity.shareToKey));

        Robolectric.buildActivity(ShareMainActivity.class, share).setup();
        Intent toWeChat = TestUsers.startedWith("_wxobject_description");
        assertTrue(toWeChat.getStringExtra("_wxobject_description").contains("INV" + uid));
        assertTrue(toWeChat.getStringExtra("_wxwebpageobject_webpageUrl").contains("code=INV" + uid));
    }
}
