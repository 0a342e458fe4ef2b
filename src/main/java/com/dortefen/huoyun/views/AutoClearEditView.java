/*
 * Text field that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when that icon is tapped. The text watcher and the focus listener both call
 * refreshClearButton, which passes the icon or null to updateClearDrawable; that method also keeps
 * hasClearButton in step. onTouchEvent uses hasClearButton and touchingClear to decide whether a
 * finished tap clears the text.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dortefen.huoyun.R;

/**
 * Text field with a clear button at its right end, shown while it has focus and text; a tap on
 * the button empties the field.
 */
public class AutoClearEditView extends EditText {

    /**
     * Icon shown while the field has focus and text; setClearButton replaces it and refreshes the
     * display at once.
     */
    private Drawable clearButton;
    /**
     * Set when a press starts on the shown icon; cleared by a long drag, a cancel or hiding the
     * icon, and read on release.
     */
    private boolean touchingClear;
    /**
     * Mirrors whether the right compound drawable is currently the icon, so a press counts only
     * while it is visible.
     */
    private boolean hasClearButton;
    /**
     * Move events seen since the press began; more than 10 cancel the tap.
     */
    private int moveCount;

    public AutoClearEditView(Context context) {
        this(context, null);
    }

    public AutoClearEditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoClearEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bounds are set later in updateClearDrawable, since setCompoundDrawables draws a
        // drawable only within bounds already set.
        clearButton = getResources().getDrawable(R.drawable.icon_login_close);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshClearButton();
            }
        });
        // A view holds a single focus listener, so a later setOnFocusChangeListener call replaces
        // this one and the icon then stops following focus.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshClearButton();
            }
        });
    }

    public Drawable getClearButton() {
        return clearButton;
    }

    public void setClearButton(Drawable clearButton) {
        this.clearButton = clearButton;
        refreshClearButton();
    }

    /**
     * The icon shows only when both hold; with focus but empty text, or text but no focus, the
     * right drawable is removed.
     */
    private void refreshClearButton() {
        updateClearDrawable(hasFocus() && length() > 0 ? clearButton : null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Left edge of the hit area: a square at the right end as wide as the view is tall, e.g.
        // width 600 and height 100 give x = 500.
        int x = getWidth() - getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchingClear = false;
                moveCount = 0;
                // With x = 500 and width 600, a press at x 550 inside the height counts, but one
                // at 500 exactly does not because the bounds are strict.
                if (event.getX() > x && event.getX() < getWidth() && event.getY() > 0 && event.getY() < getHeight()
                        && hasClearButton) {
                    touchingClear = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveCount++;
                // Allows small finger jitter; the eleventh move event turns the press into a drag
                // that no longer clears.
                if (moveCount > 10) {
                    touchingClear = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                moveCount = 0;
                if (touchingClear) {
                    // This fires the text watcher, which already removes the icon because the
                    // length becomes 0.
                    setText("");
                    updateClearDrawable(null);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moveCount = 0;
                touchingClear = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Passing null hides the icon and drops any pending tap.
     */
    public void updateClearDrawable(Drawable drawable) {
        if (drawable != null) {
            // Bounds use the drawable's minimum size, so a drawable reporting 0 for both draws
            // nothing.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hasClearButton = true;
        } else {
            touchingClear = false;
            hasClearButton = false;
        }
        // The left drawable is kept, while top and bottom are always set to null.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], null, drawable, null);
    }
}
