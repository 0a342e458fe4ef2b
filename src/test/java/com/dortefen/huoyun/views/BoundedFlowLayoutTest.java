/*
 * Checks that a BoundedFlowLayout with no children, measured under an AT_MOST width larger than
 * its bound, measures no wider than that bound.
 */
package com.dortefen.huoyun.views;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The layout takes no more width than its bound. */
@RunWith(RobolectricTestRunner.class)
public class BoundedFlowLayoutTest {

    @Test
    public void measuresNoWiderThanTheBound() {
        BoundedFlowLayout layout = new BoundedFlowLayout(RuntimeEnvironment.getApplication(), null);
        layout.setmBoundedWidth(100);

        // 300 AT_MOST is above the bound of 100, so a result of 100 shows the bound decides, not
        // the parent; the height is left unspecified.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(100, layout.getMeasuredWidth());
    }
}
