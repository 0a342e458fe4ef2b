package com.dortefen.huoyun.proviews;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.CouponsActivity;
import com.dortefen.huoyun.activity.WebActivity;
import com.dortefen.huoyun.web.WebBundleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping an activity in the home popup opens its target: a web page, or the native page
 * the activity names.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPopupDialogTest {

    private Intent tap(String pages) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityPopupDialog popup = ActivityPopupDialog.newInstance(pages);
        popup.show(host.getSupportFragmentManager(), "ActivityPopupDialog");
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout content = popup.getDialog().findViewById(R.id.contentView);
        content.getChildAt(0).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aWebActivityOpensItsPage() {
        Intent started = tap("[{\"title\":\"新用户下单立减\",\"url\":\"https://webapp.example/activity/1\",\"activityid\":\"1\",\"type\":0}]");

        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://webapp.example/activity/1", ((WebBundleBean) started.getSerializableExtra("webkey")).getWeb_url());
    }

    @Test
    public void aNativeActivityOpensItsPageForALoggedInUser() throws Exception {
        TestUsers.login("13800001271");

        Intent started = tap("[{\"title\":\"领券\",\"activityid\":\"2\",\"type\":6}]");

        assertEquals(CouponsActivity.class.getName(), started.getComponent().getClassName());
    }
}
