/*
 * Lets a ViewPager be dragged past its first or last page. onTouchEvent turns edge drags into a
 * damped overscroll offset, dispatchDraw shifts all children by it, and on release a ValueAnimator
 * eases it back to 0; overscroll is the state all three share.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 在第一页继续往右拉、在最后一页继续往左拉时，页面内容跟着手指走（距离减半），松手后弹回原位
 */
public class BounceBackViewPager extends ViewPager {

    /**
     * Content moves half as far as the finger: a 40 px drag past the edge shifts it 20 px.
     */
    private static final float DAMPING = 0.5f;
    private static final long BOUNCE_DURATION = 250;

    private float lastX;
    private float overscroll;
    private ValueAnimator bounceAnimator;

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                // A new touch stops a running bounce, so the drag resumes from the offset where
                // the animation was.
                if (bounceAnimator != null) {
                    bounceAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                // Enters when already overscrolled, or when dragging right with no page to the
                // left, or left with no page to the right.
                if (overscroll != 0 || (dx > 0 && !canScrollHorizontally(-1)) || (dx < 0 && !canScrollHorizontally(1))) {
                    // At the first page with overscroll 0, a move of dx 30 gives next 15.
                    float next = overscroll + dx * DAMPING;
                    // 往回拉时停在原位，不越到另一边
                    if ((overscroll > 0 && next < 0) || (overscroll < 0 && next > 0)) {
                        next = 0;
                    }
                    setOverscroll(next);
                    // Consuming the move keeps the pager from scrolling pages at the same time;
                    // once the offset is back at 0 the event goes to super again.
                    if (overscroll != 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overscroll != 0) {
                    bounceBack();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (overscroll == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Restoring the canvas confines the translate to the children.
        int saveCount = canvas.save();
        canvas.translate(overscroll, 0);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private void setOverscroll(float value) {
        overscroll = value;
        invalidate();
    }

    private void bounceBack() {
        // Each update goes through setOverscroll, which invalidates the view so dispatchDraw
        // redraws at the new offset.
        bounceAnimator = ValueAnimator.ofFloat(overscroll, 0);
        bounceAnimator.setDuration(BOUNCE_DURATION);
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOverscroll((Float) animation.getAnimatedValue());
            }
        });
        bounceAnimator.start();
    }
}
