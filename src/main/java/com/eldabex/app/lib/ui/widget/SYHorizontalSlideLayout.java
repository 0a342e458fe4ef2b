/*
 * Container that takes every touch for itself and lets the user drag its content. On release it
 * reports open or close to a SlideListener and animates the scroll back. A move with any nonzero
 * distance marks a drag through isSliding, and a release without a drag is reported as a tap. When
 * touchAble is false, touches are consumed but ignored unless a drag is already under way. The
 * open or close choice depends on fling speed and on the share of the width dragged, with
 * thresholdRatio as the cutoff.
 */
package com.eldabex.app.lib.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SYHorizontalSlideLayout extends RelativeLayout {

  public interface SlideListener {
    void onSlideOpen();

    void onSlideClose();

    void onSlideTap();
  }

  private VelocityTracker velocityTracker;
  private Scroller scroller;
  private float thresholdRatio;
  private float downX;
  private int width;
  private SlideListener listener;
  private boolean isSliding;
  private boolean touchAble;

  public void setTouchAble(boolean touchAble) {
    this.touchAble = touchAble;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Every event is intercepted, so child views never receive touches.
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Turning touchAble off only blocks the start of a drag, and a drag already in progress
    // continues until release.
    if (!isSliding && !touchAble) {
      return true;
    }
    float x = event.getX();
    float offset = getScrollX();

    // The tracker is obtained once and reused for every gesture.
    if (null == velocityTracker) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The width is captured at touch down for the release thresholds.
        width = getWidth();
        downX = x;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (!isSliding) {
          if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
            listener.onSlideTap();
          }
          break;
        }
        // Velocity is measured per 100 ms, so a rightward fling faster than one width per 100 ms
        // counts as open whatever the distance.
        velocityTracker.computeCurrentVelocity(100);
        float xVelocity = velocityTracker.getXVelocity();
        if (xVelocity > width) {
          if (listener != null) {
            listener.onSlideOpen();
          }
        } else {
          int bais = (int) (width * thresholdRatio);
          // For example, with a width of 1000 and a ratio of 0.3 the cutoff is 300. A drag to
          // offset -250 closes, and a drag to -400 opens.
          if (Math.abs(offset) < bais) {
            if (listener != null) {
              listener.onSlideClose();
            }
          } else {
            if (listener != null) {
              listener.onSlideOpen();
            }
          }
        }
        offset = Math.abs(offset);
        // After a drag the offset is zero or negative, so scrolling by its magnitude returns the
        // scroll to 0. The animation takes one ms per pixel.
        animateScrollBy((int) offset);
        isSliding = false;
        break;
      case MotionEvent.ACTION_MOVE:
        int deltaX = (int) (downX - x);
        float moveTo = offset + deltaX;
        // A move that would make the scroll offset positive is ignored and downX is not updated,
        // so the content cannot be dragged past its rest position in that direction.
        if (moveTo > 0) {
          return true;
        } else {
          // downX follows each accepted step, so deltaX is the increment since the last accepted
          // event.
          downX = x;
          if (Math.abs(deltaX) > 0) {
            isSliding = true;
            scrollBy(deltaX, 0);
          }
        }
        break;
    }

    return true;
  }

  protected SYHorizontalSlideLayout(Context context) {
    super(context);
    scroller = new Scroller(context);
  }

  public void setOnSlideListener(SlideListener listener) {
    this.listener = listener;
  }

  private void animateScrollBy(int delta) {
    scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
    invalidate();
  }

  @Override
  public void computeScroll() {
    // Each frame scrolls to the Scroller's current position and requests another frame until the
    // animation ends.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }
}
