/*
 * flowOf fills a FlowLayout through an ArrayAdapter whose getView builds plain 30 px wide views
 * with the given heights and side margins. It measures the layout at exactly 100 px wide with
 * unbounded height, then lays it out at its measured height. The tests read child positions and
 * the measured height from the result. Others check that taps still reach the item listener after
 * a detach and reattach, and that views without layout params are still added.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The layout measures the lines it places: each line is as tall as its tallest item. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    private static FlowLayout flowOf(final int[] heights, final int margin) {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        // The String array holds only nulls. It sets the item count, while getView ignores the
        // items and takes each height by position.
        flow.setAdapter(new ArrayAdapter<String>(flow.getContext(), 0, new String[heights.length]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(getContext());
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(30, heights[position]);
                params.leftMargin = margin;
                params.rightMargin = margin;
                item.setLayoutParams(params);
                return item;
            }
        });
        // Exactly 100 px wide: 30 px items without margins fit three to a line (90 px), so a
        // fourth item wraps.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        return flow;
    }

    @Test
    public void aWrappedLineStartsBelowTheTallestItemOfTheLineBefore() {
        // Heights 30, 10, 10 on the first line make it 30 tall, so the fourth item's top is 30 and
        // the total is 30 + 10 = 40.
        FlowLayout tallFirst = flowOf(new int[] {30, 10, 10, 10}, 0);
        assertEquals(30, tallFirst.getChildAt(3).getTop());
        assertEquals(40, tallFirst.getMeasuredHeight());

        // Here the first line is 10 tall, so the fourth item starts at 10, and its own 30 px line
        // gives 10 + 30 = 40.
        FlowLayout tallWrapped = flowOf(new int[] {10, 10, 10, 30}, 0);
        assertEquals(10, tallWrapped.getChildAt(3).getTop());
        assertEquals(40, tallWrapped.getMeasuredHeight());
    }

    @Test
    public void itemsWithSideMarginsWrapWhereTheyAreMeasured() {
        // With 5 px margins each item takes 30 + 5 + 5 = 40 px. Two fit in 100 (80), and a third
        // would need 120, so it wraps to left 0 and top 10, for a height of 20.
        FlowLayout flow = flowOf(new int[] {10, 10, 10}, 5);

        assertEquals(40, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(10, flow.getChildAt(2).getTop());
        assertEquals(20, flow.getMeasuredHeight());
    }

    @Test
    public void aTapAfterTheLayoutIsDetachedAndAttachedAgainReachesTheItemListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        FlowLayout flow = flowOf(new int[] {10, 10}, 0);
        // Starts at -1 so a listener that never fires can't match the expected id.
        final long[] tapped = {-1};
        flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped[0] = id;
            }
        });
        // The tap is checked only after a full detach and reattach cycle.
        root.addView(flow);
        root.removeView(flow);
        root.addView(flow);

        flow.getChildAt(1).performClick();
        // ArrayAdapter's item id is the position, so tapping the second child reports 1.
        assertEquals(1, tapped[0]);
    }

    @Test
    public void itemViewsWithoutLayoutParamsAreAdded() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setAdapter(new ArrayAdapter<String>(flow.getContext(), 0, new String[] {"a", "b"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return new View(getContext());
            }
        });

        // Built from setAdapter alone, with no measure or layout; both views still become
        // children.
        assertEquals(2, flow.getChildCount());
    }
}
