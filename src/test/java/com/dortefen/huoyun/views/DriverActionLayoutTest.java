/*
 * Feeds six actions to a DriverActionLayout, opens its More view and taps an item in the popup
 * grid. The test checks how many actions are hidden, which one the listener receives and that the
 * popup closes. The ClickGuard aspect must allow clicks before More is tapped.
 */
package com.dortefen.huoyun.views;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.aop.ClickGuard;
import com.eldabex.app.protocol.user.domain.bean.ActionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driver action bar shows three actions and "More"; the rest open above "More" and a tap
 * there reports that action.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverActionLayoutTest {

    @Test
    public void moreOpensTheHiddenActions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DriverActionLayout bar = new DriverActionLayout(activity);
        activity.setContentView(bar);
        List<ActionItem> items = new ArrayList<ActionItem>();
        for (int i = 0; i < 6; i++) {
            // Ids 0 to 5 with labels numbered the same, so a label identifies its position in the
            // list.
            items.add(new ActionItem(i, R.drawable.more_icon, "动作" + i));
        }
        final List<ActionItem> clicked = new ArrayList<ActionItem>();
        bar.setClickActionListener(clicked::add);
        bar.setActionItems(items);
        // Drains the main looper so any work setActionItems posted has run before More is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        // getLastView is the More view; clicking it shows the popup with the remaining actions.
        bar.getLastView().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView();
        // Six actions minus the three shown in the bar leaves three in the popup.
        assertEquals(3, grid.getAdapter().getCount());
        // Popup position 1 follows the three shown actions, so it is index 3 + 1 = 4 in the list,
        // hence the label 动作4.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        assertEquals("动作4", clicked.get(0).getContent());
        assertFalse(popup.isShowing());
    }
}
