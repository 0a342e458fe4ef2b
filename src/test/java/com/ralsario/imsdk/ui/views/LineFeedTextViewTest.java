/*
 * One Robolectric test, running with native graphics, checks LineFeedTextView's layout. The view
 * is 200 px wide with wrap_content height inside a FrameLayout. With no text it draws and has zero
 * height; a short text gives it a positive height; a text that wraps makes it at least twice that
 * tall. The main looper is idled after each change so that a layout pass runs before the height is
 * read.
 */
package com.ralsario.imsdk.ui.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The view lays out and draws before it has a text; a text set later gives it the height of its
 * lines, and a text longer than the width breaks onto more lines.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineFeedTextViewTest {

    @Test
    public void textSetAfterLayoutIsMeasuredIntoLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        LineFeedTextView view = new LineFeedTextView(activity);
        frame.addView(view, new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        // Drawing before any text is set must not throw.
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(0, view.getHeight());

        view.setText("hi");
        shadowOf(Looper.getMainLooper()).idle();
        int line = view.getHeight();
        assertTrue(line > 0);

        view.setText("a text much longer than the two hundred pixels the view is given");
        shadowOf(Looper.getMainLooper()).idle();
        // At a width of 200 px the long text wraps onto at least two lines, so the height is at
        // least double the one-line height measured before.
        assertTrue(view.getHeight() >= 2 * line);
        // The view is drawn again into a bitmap of its new height.
        view.draw(new Canvas(Bitmap.createBitmap(200, view.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
