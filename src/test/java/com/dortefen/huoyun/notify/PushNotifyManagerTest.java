/*
 * Robolectric tests for the PushNotifyManager banner queue, observed through the views that
 * Robolectric's window manager shadow holds for the activity. setUp clears any banner and drains
 * the main looper before it builds a fresh activity. tearDown disables the click guard, clears
 * again and drains, so queued banners do not carry over between tests. A banner is known by its
 * view_push_notify_title view, and its title text tells which one is shown. The main looper is
 * idled after each show or clear because the banner changes only appear once the posted work has
 * run.
 */
package com.dortefen.huoyun.notify;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.aop.ClickGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Banners queue in the activity window one after another; clearAll takes the shown one away.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotifyManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        PushNotifyManager.clearAll();
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
        PushNotifyManager.clearAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The banner windows in the activity. */
    private List<View> banners() {
        List<View> banners = new ArrayList<>();
        // The shadow lists every view added to the window, not only banners, so the title id
        // filters out the rest and null entries are skipped.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view != null && view.findViewById(R.id.view_push_notify_title) != null) {
                banners.add(view);
            }
        }
        return banners;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View banner : banners()) {
            titles.add(((TextView) banner.findViewById(R.id.view_push_notify_title)).getText().toString());
        }
        return titles;
    }

    private void show(String title) {
        PushNotifyManager.create(activity, title, "content", null, new PushNotifyManager.PushClickListener() {
            @Override
            public void onClick() {
            }
        }).show();
    }

    @Test
    public void clearAllRemovesTheShownBannerWhileAnotherWaits() {
        show("A");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("A"), titles());
        // B is shown while A is still up; the empty list expected after clearAll means B did not
        // take A's place.
        show("B");
        shadowOf(Looper.getMainLooper()).idle();

        PushNotifyManager.clearAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.emptyList(), titles());
    }

    @Test
    public void bannerTappedRightAfterShowingMakesWayForTheWaitingOne() throws Exception {
        show("A");
        // Both are queued before the looper runs, yet only A may appear at first.
        show("B");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("A"), titles());

        // Clicks stay blocked by the ClickGuard aspect until allowed here; tearDown switches it
        // off again.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        banners().get(0).performClick();

        // The change from A to B is polled for with idleUntil instead of asserted at once, since
        // the removal and the next show do not finish inside performClick.
        TestBackend.idleUntil(() -> titles().equals(Collections.singletonList("B")));
    }
}
