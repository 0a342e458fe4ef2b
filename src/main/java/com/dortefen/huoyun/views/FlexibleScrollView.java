/*
 * Lets the single child of a scroll view be dragged past the top or bottom edge and springs it
 * back on release. onFinishInflate takes the first child, onLayout records its resting bounds, and
 * dispatchTouchEvent checks the edges on ACTION_DOWN, shifts the child on ACTION_MOVE and animates
 * it home on ACTION_UP. Every event still reaches the normal ScrollView handling afterwards, so
 * ordinary scrolling keeps working.
 */
package com.dortefen.huoyun.views;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class FlexibleScrollView extends ScrollView {

    /**
     * The first child, set only when inflated from XML; while it is null all touch handling is
     * left to ScrollView.
     */
    private View contentView;

    /**
     * Set once a move has shifted the child, so ACTION_UP only animates back when something
     * actually moved.
     */
    private boolean isPulled;
    private boolean atTop;
    private boolean atBottom;

    private float lastTouchY;

    /**
     * Resting bounds of the child from the last layout pass; each drag offset is measured from
     * here.
     */
    private Rect originalRect = new Rect();

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (null != contentView) {
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null == contentView) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();
                atBottom = isAtBottom();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If neither edge was reached on ACTION_DOWN, the else branch below keeps moving
                // the start point and checking the edges, so a pull can begin mid-gesture once
                // scrolling hits an edge.
                if (atTop || atBottom) {
                    int dis = (int) (ev.getY() - lastTouchY);
                    // Only drags away from the reached edge count; when the content fits entirely
                    // (top and bottom both true) either direction pulls.
                    if ((atTop && dis > 0) || (atBottom && dis < 0) || (atTop && atBottom)) {
                        // Halves the finger distance for a resistance feel, e.g. an 80 px drag
                        // down from the top moves the child 40 px.
                        int y = (int) (dis * 0.5f);
                        contentView.layout(originalRect.left, originalRect.top + y, originalRect.right, originalRect.bottom + y);
                        isPulled = true;
                    }
                } else {
                    lastTouchY = ev.getY();

                    atTop = isAtTop();
                    atBottom = isAtBottom();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isPulled) {
                    // Animates from the dragged top back to the recorded top; the layout call
                    // below moves the child home at once and the animation covers the jump.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    anim.setDuration(300);
                    contentView.setAnimation(anim);

                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    atTop = false;
                    atBottom = false;
                    isPulled = false;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 当前是否在顶部
     */
    private boolean isAtTop() {
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 当前是否到达底部
     */
    private boolean isAtBottom() {
        return contentView.getHeight() <= getScrollY() + getHeight();
    }

    protected FlexibleScrollView() {
        super(null);
    }

}
