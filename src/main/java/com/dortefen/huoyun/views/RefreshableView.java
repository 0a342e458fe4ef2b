/*
 * Stacks a RefreshableViewHeader above a body view in a vertical LinearLayout and implements
 * pull-to-refresh by changing the header's height rather than scrolling. Touch input arrives
 * through onTouch, the OnTouchListener callback, which never consumes events: moves grow the
 * header by a damped delta, and a release past refreshHeight starts a refresh and calls the
 * RefreshListener. smoothScrollBack runs a Scroller whose current y computeScroll writes into the
 * header height each frame. stopRefresh clears the refreshing state and collapses the header;
 * refreshHeight is read from the header content's height after its first layout.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dortefen.huoyun.R;
import com.dortefen.ralsario.log.Logger;

public class RefreshableView extends LinearLayout implements View.OnTouchListener {
    private Scroller scroller;// 用于完成滚动操作的实例
    private boolean pullRefreshEnable;// 下拉刷新可用
    private boolean refreshing;// 是否正在刷新
    private float lastY;// 上次触摸的y
    private RefreshListener refreshListener;// 刷新监听器
    private RefreshableViewHeader header;// 刷新头部
    private RelativeLayout refreshLayout;// 下拉刷新布局
    /**
     * Stays 0 until the header's first global layout reports the content height.
     */
    private int refreshHeight;// 当松开刷新时候的高

    /**
     * Null until addRefreshableViewBody runs; onTouch dereferences it, so the body must be added
     * before touches arrive.
     */
    private View body;// 会被填上各控件

    /**
     * 设置是否允许下拉刷新
     * 
     * @param v
     * @return void
     */
    public void setPullRefreshEnable(boolean v) {
        pullRefreshEnable = v;
        if (!pullRefreshEnable) {
            // INVISIBLE hides the header content but keeps its layout space; the header height
            // still follows onMove.
            refreshLayout.setVisibility(View.INVISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹回刷新触发线以上
     * 
     * @return void
     */
    private void smoothScrollBack() {
        int distance = header.getVisiableHeight();
        if (distance == 0) {
            return;
        }
        // 正在刷新且未超过刷新触发线时不回弹
        if (refreshing && distance <= refreshHeight) {
            return;
        }
        int duration = 400;// 滚动时间

        int finalDestination = 0;
        if (refreshing && distance > refreshHeight) {
            // 如果刷新过程而且滚动中距离大于刷新触发线，则弹在刷新触发线上
            finalDestination = refreshHeight;
        }

        // 弹到finalDestination距离，适用 Header.setVisiableHeight上的方式
        scroller.startScroll(0, distance, 0, finalDestination - distance, duration);
        invalidate();
    }

    /**
     * 手指移动到distance
     * 
     * @param delta
     * @return void
     */
    private void onMove(float delta) {
        // A negative sum is clamped to 0 by setVisiableHeight, so an upward move cannot shrink the
        // header below collapsed.
        header.setVisiableHeight((int) delta + header.getVisiableHeight());

        // While refreshing the state stays at loading; otherwise it flips between ready and normal
        // around refreshHeight.
        if (pullRefreshEnable && !refreshing) {// 如果不是刷新状态，改变箭头状态
            if (header.getVisiableHeight() > refreshHeight) {
                header.setState(1);// 准备
            } else {
                header.setState(0);// 正常
            }
        }
    }

    public void addRefreshableViewBody(View v) {
        body = v;
        addView(body);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 刷新完成，弹回顶部
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            header.setState(0);// 正常
            smoothScrollBack();
        }
    }

    /**
     * 刷新监听器
     */
    public interface RefreshListener {
        public void onRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * 处理下拉刷新手势，始终返回false，不消费触摸事件。
     */

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // -1 is stored when a gesture ends, so the next event supplies a fresh reference point.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        Logger.error("xiayong", "xiayong:ev.getAction()" + ev.getAction());
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                lastY = ev.getRawY();
                Logger.error("xiayong", "xiayong:Down" + lastY);
                break;

            case MotionEvent.ACTION_MOVE:
                // Screen coordinates are used because growing the header moves the body on screen,
                // which would shift view-relative y.
                final float deltaY = ev.getRawY() - lastY;
                Logger.error("xiayong", "xiayong:MOVW" + deltaY);
                lastY = ev.getRawY();
                // 重要！要过滤一次下拉和上拉的各种情况，绕晕了～
                if ((deltaY < 0 && header.getVisiableHeight() <= 0)
                        || body.getTop() < 0
                        || (header.getVisiableHeight() <= 0 && !(deltaY > 0))
                        || (header.getVisiableHeight() <= 0 && body.canScrollVertically(-1))) {
                    break;
                }
                // Damps the pull: a 90px finger move grows the header by 50px.
                onMove(deltaY / 1.8f);
                break;

            // Handles ACTION_UP, ACTION_CANCEL and every other non-down, non-move action as the
            // end of a gesture.
            default:
                lastY = -1; // reset
                Logger.error("xiayong", "xiayong:default");
                // A positive body top means the header currently has height pushing the body down.
                if (body.getTop() > 0) {
                    // 超过刷新触发线放手后触发刷新成功
                    if (pullRefreshEnable && !refreshing && header.getVisiableHeight() > refreshHeight) {
                        refreshing = true;
                        header.setState(2);// 加载
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    // 当前刷新状态下，弹回刷新触发线
                    smoothScrollBack();
                }
                break;
        }
        // Returning false lets the touched view still handle the event itself.
        return false;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the scroll is still running; postInvalidate
        // schedules the next frame so computeScroll runs again.
        if (scroller.computeScrollOffset()) {// 返回true表示滚动尚未完成
            header.setVisiableHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        header = new RefreshableViewHeader(context);
        refreshLayout = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        // The listener removes itself after the first callback, so refreshHeight is measured once.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshHeight = refreshLayout.getHeight();
                header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        addView(header);
    }
}
