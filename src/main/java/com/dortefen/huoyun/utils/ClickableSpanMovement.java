/*
 * Lets a TextView react to ClickableSpan taps. A press selects the span under the finger, a
 * release fires its onClick, and touches elsewhere clear the selection and fall back to
 * BaseMovementMethod. One lazily created instance is shared by all callers.
 */
package com.dortefen.huoyun.utils;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("NewApi")
public class ClickableSpanMovement extends BaseMovementMethod {

    private static ClickableSpanMovement instance;

    public static ClickableSpanMovement getInstance() {
        if (instance == null) {
            synchronized (ClickableSpanMovement.class) {
                if (instance == null) {
                    instance = new ClickableSpanMovement();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The touch point is moved into layout space by subtracting padding and adding scroll
            // before the character offset is looked up.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            // Only the first span at the offset is used. Returning true consumes both DOWN and UP,
            // so the base method does not also handle them.
            if (links.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }
                return true;
            }

            Selection.removeSelection(buffer);
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Clears any selection left over when the method is attached to a view.
        Selection.removeSelection(text);
    }
}
