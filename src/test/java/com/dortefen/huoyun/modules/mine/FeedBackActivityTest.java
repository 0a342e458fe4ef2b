/*
 * Checks that a feedback message typed into the feedback page and confirmed makes the activity
 * finish. The message is set before the click guard is opened, and the guard is opened right
 * before the confirm tap so that the tap runs its handler.
 */
package com.dortefen.huoyun.modules.mine;

import android.widget.EditText;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.aop.ClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Sending feedback reports the text and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void sendingFeedbackClosesThePage() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editMsg)).setText("司机很准时");

        // The guard is opened just before the tap, as every other confirm tap in these tests does,
        // so the click reaches the page's handler.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        activity.findViewById(R.id.btnConfirm).performClick();

        assertTrue(activity.isFinishing());
    }
}
