/*
 * A RecyclerView that lets the user drag a row's inner layout left to reveal a delete button, then
 * snaps it open or closed with a Scroller. swipeState records the phase: 0 means no row is open, 1
 * closing, 2 opening and 3 open. onTouchEvent starts each animation, and computeScroll drives it
 * and moves 1 to 0 or 2 to 3 when it ends. Only rows whose holder is a
 * FavDriverAdapter.DriverViewHolder can be swiped. Taps and delete clicks are reported through
 * ItemRemoveListener.
 */
package com.dortefen.huoyun.proviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.FavDriverAdapter;

public class ItemRemoveRecyclerView extends RecyclerView{
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Coordinates of the previous event, used to compute move deltas.
     */
    private int lastX;
    private int lastY;
    /**
     * Row layout being swiped, picked on ACTION_DOWN; computeScroll also scrolls it.
     */
    private LinearLayout contentView;
    private ItemRemoveListener itemRemoveListener;
    private TextView deleteButton;
    /**
     * Largest scrollX a row may take, equal to the delete button's width read at touch-down.
     */
    private int deleteWidth;
    /**
     * True from the start of a snap animation until computeScroll sees it finish, so the state
     * advances only once.
     */
    private boolean isSettling;
    /**
     * Mirrors the list's dragging scroll state, so a lift during a list drag is not reported as a
     * tap.
     */
    private boolean isDragging;
    private int itemPosition;
    private boolean isHorizontalMoved;
    private int swipeState;
    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRemoveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new LinearInterpolator());
        // Recycled on detach and obtained again on attach.
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        velocityTracker.addMovement(e);
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new row is picked only when no row is open or animating.
                if (swipeState == 0) {
                    View child = findChildViewUnder(x, y);
                    if (child == null) {
                        return false;
                    }

                    ViewHolder holder = getChildViewHolder(child);
                    if (holder instanceof FavDriverAdapter.DriverViewHolder) {
                        FavDriverAdapter.DriverViewHolder viewHolder = (FavDriverAdapter.DriverViewHolder) holder;
                        contentView = viewHolder.innerLayout;
                        itemPosition = viewHolder.getAdapterPosition();
                        deleteButton = (TextView) contentView.findViewById(R.id.item_delete);
                        deleteWidth = deleteButton.getWidth();
                        // The listener is reinstalled on every down and reads itemPosition when
                        // clicked. It sets swipeState to 0, so the next down picks a row again.
                        deleteButton.setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                if (itemRemoveListener != null) {
                                    itemRemoveListener.onDeleteClick(itemPosition);
                                }
                                swipeState = 0;
                            }
                        });
                    } else {
                        // Other holder types leave contentView null, so the move and up events of
                        // this gesture return false.
                        contentView = null;
                    }
                } else {
                    if (swipeState == 3) {
                        // An open row sits at scrollX equal to deleteWidth, so scrolling by
                        // -deleteWidth over 200 ms ends at 0. The state goes to 1 and computeScroll
                        // moves it to 0 once the row has closed.
                        scroller.startScroll(contentView.getScrollX(), 0, -deleteWidth, 0, 200);
                        isSettling = true;
                        invalidate();
                        swipeState = 1;
                    }
                    // Returning false from ACTION_DOWN means the view gets no further events of
                    // this gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Previous minus current: a finger moving left gives a positive deltaX and raises
                // scrollX. Example: lastX 300, x 280 gives 20, so scrollX 0 becomes 20.
                int deltaX = lastX - x;
                int deltaY = lastY - y;
                if (contentView != null) {
                    int scrollHorizontal = contentView.getScrollX();
                    // Only mostly horizontal moves scroll the row; vertical ones fall through to
                    // the list's own scrolling.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        isHorizontalMoved = true;
                        // Clamps scrollX to the range 0 to deleteWidth. Returning true skips the
                        // list's own handling of this move.
                        if (scrollHorizontal + deltaX <= 0) {
                            contentView.scrollTo(0, 0);
                            return true;
                        }
                        if (scrollHorizontal + deltaX >= deleteWidth) {
                            contentView.scrollTo(deleteWidth, 0);
                            return true;
                        }
                        contentView.scrollBy(deltaX, 0);

                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (contentView != null) {
                    // A lift with no horizontal move and no list drag is reported as onItemSwiped.
                    if (!isHorizontalMoved && !isDragging && itemRemoveListener != null) {
                        itemRemoveListener.onItemSwiped(contentView, itemPosition);
                    }
                    isHorizontalMoved = false;
                    int offsetX = 0;
                    // Velocity is measured in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity();
                    float yVelocity = velocityTracker.getYVelocity();
                    int scrollHorizontal = contentView.getScrollX();
                    // A fling faster than 100 px/s and mostly horizontal decides by direction:
                    // left opens, right closes. Otherwise the position decides. Example:
                    // deleteWidth 200 and scrollX 120 on a slow release give 120 >= 100, so
                    // offsetX is 80, the state becomes 2, and the row animates from 120 to 200.
                    if (Math.abs(xVelocity) > 100.0f && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                        if (xVelocity <= -100.0f) {
                            offsetX = deleteWidth - scrollHorizontal;
                            swipeState = 2;
                        } else if (xVelocity > 100.0f) {
                            offsetX = -scrollHorizontal;
                            swipeState = 1;
                        }
                    } else {
                        if (scrollHorizontal >= deleteWidth/2) {
                            offsetX = deleteWidth - scrollHorizontal;
                            swipeState = 2;
                        } else if (scrollHorizontal < deleteWidth /2) {
                            offsetX = -scrollHorizontal;
                            swipeState = 1;
                        }
                    }
                    scroller.startScroll(scrollHorizontal, 0, offsetX, 0, 200);
                    isSettling = true;
                    invalidate();
                    // Clearing keeps this gesture's samples out of the next one.
                    velocityTracker.clear();
                    // the last touch position is reset once the finger is lifted
                    x = 0;
                    y = 0;
                } else {
                    return false;
                }
                break;
        }
        lastX = x;
        lastY = y;
        // Events are still passed on, so the list scrolls as usual.
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        // Called while drawing: each frame moves the row to the scroller's position, and
        // invalidate requests the next frame. After it ends, the settling flag allows a single
        // state step.
        if (scroller.computeScrollOffset()) {
            contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (isSettling) {
            isSettling = false;
            if (swipeState == 1) {
                swipeState = 0;
            }
            if (swipeState == 2) {
                swipeState = 3;
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Released on detach; onAttachedToWindow obtains a new tracker when the view returns.
        velocityTracker.recycle();
        velocityTracker = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the dragging state counts; settling or idle clears the flag.
        isDragging = state == RecyclerView.SCROLL_STATE_DRAGGING;
    }

    public void setOnItemClickListener(ItemRemoveListener listener) {
        itemRemoveListener = listener;
    }

    public void closeItem() {
        // Jumps back to 0 without animation and leaves swipeState as it is.
        if (contentView != null) {
            contentView.scrollTo(0, 0);
        }
    }

    /**
     * onItemSwiped receives the row's inner layout and position. onDeleteClick receives the
     * adapter position captured at touch-down.
     */
    public interface ItemRemoveListener {
        void onItemSwiped(View view, int position);
        void onDeleteClick(int position);
    }
}
