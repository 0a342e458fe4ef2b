/*
 * Builds the navigation activity through setup and checks its public naviView and navi fields
 * against the view in the layout and the engine singleton. It then runs the activity through
 * pause, stop and destroy. Release is detected by identity: after destroy, AMapNavi.getInstance
 * must return a different object than the one held before.
 */
package com.eldabex.app.lib.navigation.amap;

import com.amap.api.navi.AMapNavi;
import com.eldabex.app.lib.map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Turn-by-turn navigation screen: it opens on the navigation engine with its view kept on screen,
 * and closing it ends navigation and releases the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicNaviAmapActivityTest {

    @Test
    public void opensOnTheEngineAndReleasesItWhenClosed() {
        ActivityController<BasicNaviAmapActivity> controller = Robolectric.buildActivity(BasicNaviAmapActivity.class).setup();
        BasicNaviAmapActivity activity = controller.get();

        assertNotNull(activity.findViewById(R.id.navi_view));
        assertSame(activity.naviView, activity.findViewById(R.id.navi_view));
        assertSame(AMapNavi.getInstance(activity), activity.navi);
        assertTrue(activity.naviView.getKeepScreenOn());

        // The engine is captured before destroy so it can be compared by identity afterwards.
        AMapNavi engine = activity.navi;
        controller.pause().stop().destroy();
        assertNotSame(engine, AMapNavi.getInstance(activity));
    }
}
