/*
 * An EditText that empties itself when the user taps a clear icon at its right edge.
 * updateClearDrawable puts the icon in the right compound slot, or takes it out, and sets
 * hasClearButton. onTouchEvent tracks a press that starts on the icon, and clearText wipes the
 * text and removes the icon. Every event still reaches EditText afterwards.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.EditText;

public class AutoClearEditView extends EditText {
    public Drawable getClearButton() {
        return clearButton;
    }

    public void setClearButton(Drawable clearButton) {
        this.clearButton = clearButton;
    }

    private Drawable clearButton;

    private boolean touchingClear;
    private boolean hasClearButton;
    private int moveCount;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the left edge of the hit area, a square as wide as the view is tall and flush
        // with the right edge. For example, a 300x60 view gives x = 240, so only touches with 240
        // < tx < 300 count.
        int x = getWidth() - getHeight();
        int right = getWidth();
        int bottom = getHeight();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                float tx = event.getX();
                float ty = event.getY();
                touchingClear = false;
                moveCount = 0;

                if (tx > x && tx < right && ty > 0 && ty < bottom && hasClearButton)
                    touchingClear = true;
            }
                break;

            case MotionEvent.ACTION_MOVE:

                moveCount++;
                // After more than 10 move events the tap is cancelled, so a drag that starts on
                // the icon does not clear the text.
                if (moveCount > 10)
                    touchingClear = false;

                break;

            case MotionEvent.ACTION_UP:

                moveCount = 0;
                if (touchingClear) {
                    clearText();
                    touchingClear = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:

                moveCount = 0;
                touchingClear = false;
                break;

        }

        return super.onTouchEvent(event);
    }

    private void clearText() {
        this.setText("");
        updateClearDrawable(null);
    }

    public void updateClearDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hasClearButton = true;
        } else {
            touchingClear = false;
            hasClearButton = false;
        }
        Drawable[] drawables = this.getCompoundDrawables();
        // This keeps the existing left drawable, drops top and bottom, and puts the clear icon, or
        // nothing, on the right.
        this.setCompoundDrawables(drawables[0], null, drawable, null);
    }

    protected AutoClearEditView() {
        super(null);
    }
}
