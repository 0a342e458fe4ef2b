package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.utils.AppPrefs;
import com.ralsario.updatelib.view.UpdateLibActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch path: splash (its update check answers through the update page), first-run guide and the
 * launch ad, each passing the launch link on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    private final Uri launchUri = Uri.parse("syuser://router/main/coupons");

    @Before
    public void backend() throws Exception {
        TestBackend.start();
        AppPrefs.getInstance().remove("isFirst5.1.3");
        AppPrefs.getInstance().remove("adimg_url_key");
    }

    @Test
    public void splashOnFirstRunOpensTheGuide() throws Exception {
        final WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, launchUri)).setup().get();

        TestBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent update = shadowOf(splash).getNextStartedActivity();
        assertEquals(UpdateLibActivity.class.getName(), update.getComponent().getClassName());
        Robolectric.buildActivity(UpdateLibActivity.class, update).setup();

        TestBackend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LeadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(launchUri, next.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guideWithoutAdOpensHomeAndEndsTheFirstRun() throws Exception {
        final LeadActivity guide = Robolectric.buildActivity(LeadActivity.class,
                new Intent(Intent.ACTION_VIEW, launchUri)).setup().get();
        TestBackend.idleUntil(() -> !AppPrefs.getInstance().isFirstRun());

        guide.findViewById(R.id.btn_skip).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lead", next.getStringExtra("from"));
        assertEquals(launchUri, next.getData());
        assertFalse(AppPrefs.getInstance().isFirstRun());
    }

    @Test
    public void adPageCountsDownThenOpensHome() {
        AppPrefs.getInstance().putString("adimg_url_key", System.getProperty("huoyun.host") + "ad/launch.png");
        AdPageActivity ad = Robolectric.buildActivity(AdPageActivity.class,
                new Intent(Intent.ACTION_VIEW, launchUri)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView counter = ad.findViewById(R.id.txt_adpagecounttime);
        assertEquals("还剩 3 秒", counter.getText().toString());
        assertNull(shadowOf(ad).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ad", next.getStringExtra("from"));
        assertEquals(launchUri, next.getData());
    }
}
