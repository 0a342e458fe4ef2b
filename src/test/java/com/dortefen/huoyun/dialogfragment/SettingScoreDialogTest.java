/*
 * Shows the rate dialog in a bare FragmentActivity, taps its praise view, and checks that the
 * activity started a VIEW intent for the app's market details URI and that the dialog removed
 * itself.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dortefen.huoyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * "five stars" in the rate dialog opens the app's page in the market and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScoreDialogTest {

    @Test
    public void praiseOpensTheMarketPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingScoreDialog dialog = new SettingScoreDialog();
        dialog.show(activity.getSupportFragmentManager(), "score");
        // The idle lets the show transaction finish so that getView returns the inflated view.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getView().findViewById(R.id.tvPraise).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity consumes the intent it returns and gives null when nothing was
        // started, so a missing launch fails on the next line.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.dortefen.huoyun"), market.getData());
        assertFalse(dialog.isAdded());
    }
}
