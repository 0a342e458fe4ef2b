package com.dortefen.huoyun.aop;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dortefen.financial.borrow.R;
import com.dortefen.financial.borrow.permission.PermissionTipsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A click on the permission dialog's woven cancel button passes ClickAspect and ClickGuard to its
 * handler; a second click within the guard's interval is dropped, a later one gets through.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickGuardTest {

    /** The guard keeps this test's last click time (an hour on) into later tests, whose clocks start anew. */
    @After
    public void resetLastClick() throws Exception {
        java.lang.reflect.Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -500);
    }

    @Test
    public void quickSecondClickIsDropped() {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false); // a test that let a click through may leave it set
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final int[] handled = {0};
        PermissionTipsDialog dialog = new PermissionTipsDialog().setLeftBtnClickListener("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        handled[0]++;
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "tips");
        activity.getSupportFragmentManager().executePendingTransactions();
        View cancel = dialog.getView().findViewById(R.id.btn_permission_tips_cancel);
        // the guard's last click time outlives the test, while the device clock starts anew with each test
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.HOURS);

        cancel.performClick();
        assertEquals(1, handled[0]);

        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        cancel.performClick();
        assertEquals(1, handled[0]);

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        cancel.performClick();
        assertEquals(2, handled[0]);
    }
}
