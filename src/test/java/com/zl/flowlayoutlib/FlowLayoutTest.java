package com.zl.flowlayoutlib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The layout measures as many lines as it places, so no wrapped item falls outside it. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void itemsWiderThanHalfTheWidthEachTakeALineOfTheMeasuredHeight() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setAdapter(new ArrayAdapter<String>(flow.getContext(), 0, new String[] {"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(getContext());
                item.setLayoutParams(new ViewGroup.MarginLayoutParams(60, 10));
                return item;
            }
        });

        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());

        assertEquals(20, flow.getChildAt(2).getTop());
        assertEquals(30, flow.getMeasuredHeight());
    }
}
