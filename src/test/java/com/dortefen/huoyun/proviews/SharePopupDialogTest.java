/*
 * A single Robolectric test opens WebActivity for an activity page with the backend from
 * TestBackend running. It waits for the right button to become visible, taps it, and finds the
 * SharePopupDialog by its tag "webactivity_shareactivity". It checks that both share choices are
 * visible, equally tall and inside the dialog window. It then taps the moments icon where no chat
 * app is installed and expects the not-installed toast, no started activity and the sheet still
 * showing. tearDown disables the click guard and stops the server.
 */
package com.dortefen.huoyun.proviews;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.WebActivity;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.web.WebBundleBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An activity page with something to share offers the WeChat friend and moments sheet; without
 * WeChat a tap says so and the sheet stays.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePopupDialogTest {

    @After
    public void tearDown() {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
        FreightServer.stop();
    }

    @Test
    public void theActivityPageSharesToWeChatFriendsOrMoments() throws Exception {
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("webkey", new WebBundleBean("新用户下单立减", "https://webapp.example/activity/1")).putExtra("activeID", "1");
        final WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> page.findViewById(R.id.right_btn).getVisibility() == View.VISIBLE);
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        page.findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SharePopupDialog sheet = (SharePopupDialog) page.getSupportFragmentManager().findFragmentByTag("webactivity_shareactivity");
        View friend = sheet.getDialog().findViewById(R.id.lineLay_friend);
        View moments = sheet.getDialog().findViewById(R.id.lineLay_pengyouquan);
        assertEquals(View.VISIBLE, friend.getVisibility());
        assertEquals(View.VISIBLE, moments.getVisibility());
        // the sheet's fixed height leaves the second choice as much room as the first, all inside it
        int[] at = new int[2];
        // getLocationInWindow fills the array with x then y, so at[1] is the top of the moments
        // row within the dialog window.
        moments.getLocationInWindow(at);
        assertEquals(friend.getHeight(), moments.getHeight());
        // Top plus height must not pass the decor view's bottom, so the row is not cut off.
        assertTrue(at[1] + moments.getHeight() <= sheet.getDialog().getWindow().getDecorView().getHeight());
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        sheet.getDialog().findViewById(R.id.img_pengyouquan).performClick();

        assertEquals("您尚未安装微信!", TestUsers.latestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // A share that could not go anywhere leaves the sheet open for another choice.
        assertEquals(true, sheet.getDialog().isShowing());
    }
}
