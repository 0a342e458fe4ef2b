package com.dortefen.huoyun.utils;

import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The helper shrinks a text that is too long for its line limit until it fits, follows text
 * changes, and gives the view its own size back when switched off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSizeTextHelperTest {

    private static final String LONG = "abcdefghijklmnopqrstuvwxyz";

    @Test
    public void longTextShrinksToOneLineShortTextKeepsItsSize() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText(LONG);
        view.layout(0, 0, 200, 100);

        AutoSizeTextHelper helper = new AutoSizeTextHelper(view).setMaxLines(1).setEnabled(true);
        assertTrue(view.getTextSize() < 40);
        assertTrue(view.getPaint().measureText(LONG) <= 200);

        view.setText("ab");
        assertEquals(40f, view.getTextSize(), 0f);

        view.setText(LONG);
        assertTrue(view.getTextSize() < 40);
        helper.setEnabled(false);
        assertEquals(40f, view.getTextSize(), 0f);
    }
}
