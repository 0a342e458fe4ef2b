/*
 * Checks that tapping the account page's refresh button, once queued main-thread work has run,
 * leaves the first page instance destroyed.
 */
package com.dortefen.huoyun.activity;

import android.os.Looper;

import com.dortefen.huoyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account page's retry button loads the page again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Test
    public void retryLoadsThePageAgain() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();

        activity.findViewById(R.id.bt_connect_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The test passes only if the click, followed by draining the main looper, has destroyed
        // this instance.
        assertTrue(activity.isDestroyed());
    }
}
