package com.dortefen.huoyun.activity;

import android.webkit.WebView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.FreightServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * E12: the invite page opens the server's invite page with the user's own code.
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
}
