package com.dortefen.huoyun.dialogfragment;

import android.app.Activity;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.aop.ClickGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods photo of an order card opens full screen; a tap on the photo keeps it, a tap
 * around it closes it (a tap within half a second of the last one is dropped as a double tap).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsBigImageDailogTest {

    /** The click guard keeps the last click's time across tests, whose clocks start anew. */
    @Before
    public void resetClickGuard() throws Exception {
        java.lang.reflect.Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
    }

    @Test
    public void showsPhotoAndClosesOnTapAround() throws Exception {
        TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsBigImageDailog dialog = new GoodsBigImageDailog(activity);
        dialog.imageUrl = System.getProperty(WeexDebugUtil.KEY_HOST) + "img/coupon-head.png";
        dialog.show();
        final ImageView photo = (ImageView) dialog.findViewById(R.id.goodsImage);
        TestBackend.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        photo.performClick();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.findViewById(R.id.flRootView).performClick();
        assertFalse(dialog.isShowing());
    }
}
