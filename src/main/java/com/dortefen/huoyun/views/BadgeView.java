/*
 * Small filled circle that marks another view. bindTarget puts the target and this view together
 * in a new FrameLayout placed where the target was, with the circle pinned to the top end corner.
 * The circle is drawn in the paint color and sized to the smaller side of the view.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A red dot put on the top right corner of another view, e.g. "new version" on a menu row.
 */
public class BadgeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width and height in pixels given to the badge's layout params; it is read only inside
     * bindTarget.
     */
    private int size = 10;

    public BadgeView(Context context) {
        super(context);
        paint.setColor(Color.RED);
    }

    public BadgeView setBadgeColor(int color) {
        paint.setColor(color);
        invalidate();
        return this;
    }

    public BadgeView setColor(int color) {
        return setBadgeColor(color);
    }

    /**
     * Only stores the value without relayout, so it must be called before bindTarget to change the
     * badge's size.
     */
    public BadgeView setBadgeSize(int size) {
        this.size = size;
        return this;
    }

    public BadgeView setBadgeTextSize(int size) {
        return setBadgeSize(size);
    }

    public BadgeView setSize(int size) {
        return setBadgeSize(size);
    }

    /**
     * Wraps the target in a frame (in the target's place) that also holds the dot.
     */
    public BadgeView bindTarget(View target) {
        // A null target or one without a ViewGroup parent is left alone and the badge is never
        // added.
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            // Inside the frame the target keeps only its width and height; its original params,
            // margins included, now belong to the frame.
            frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
            frame.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            // Reusing the old index and params keeps the frame where the target sat in its parent.
            parent.addView(frame, index, params);
        }
        return this;
    }

    public BadgeView attachTo(View target) {
        return bindTarget(target);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is half the smaller side, so a 10 by 10 view draws a circle of radius 5 centred
        // in it.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
