/*
 * Extends ListView with pull-down-to-refresh at the top and pull-up or tap-to-load-more at the
 * bottom. onTouchEvent turns vertical drags into growth of the header's height or the footer's
 * bottom margin, damped by OFFSET_RATIO. On release it decides whether to start a refresh or a
 * load, then hands the header or footer to a Scroller whose progress computeScroll applies frame
 * by frame. onScroll caches totalItemCount, which the touch code uses to detect the list's end,
 * and forwards to the user's listener. The refreshing and loading flags stop each callback from
 * firing again while one is running; stopRefresh ends a refresh.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class XListView extends ListView implements
        AbsListView.OnScrollListener {
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;
    private final static int SCROLL_DURATION = 400; // scroll back duration
    private final static int PULL_LOAD_MORE_DELTA = 50; // when pull up > 50px at bottom, trigger load more.
    private final static float OFFSET_RATIO = 1.8f; // drag resistance ratio
    /**
     * Raw Y of the previous touch event; -1 means no reference point yet.
     */
    private float downY;
    /**
     * Header height a release must exceed to start a refresh, and the height the header settles at
     * while refreshing.
     */
    private int triggerHeight;
    private Scroller scroller; // used for scroll back
    private OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more. 
    private XListViewListener xListViewListener;

    // -- header view
    private XListViewHeader headerView;
    // header view content, hide it when disable pull refresh.
    private RelativeLayout headerContainer;
    private TextView refreshTimeView; // header's last refresh time

    private boolean refreshing; // is refreashing.

    // -- footer view
    private XListViewFooter footerView;
    private boolean footerAdded;
    private boolean loading; // is loading more.

    private boolean pullRefreshEnable; // enable or disable pull down refresh feature.
    private boolean pullLoadEnable = false; // enable or disable pull up load more feature.

    private int totalItemCount; // total item count in the ListView.

    private int scrollType; // record the scroll status, when it's SCROLLBACK_HEADER, 
    // scroll to the header status, otherwise, scroll to the footer status.

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before super.setAdapter, so it is in place when the adapter is
        // set; the flag keeps repeated setAdapter calls from adding it twice.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!pullRefreshEnable) { // disable, hide the content
            headerContainer.setVisibility(View.INVISIBLE);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Disabling collapses the footer and drops its click listener. Enabling clears loading,
        // which is otherwise cleared nowhere in this class, so a new load can start.
        if (!pullLoadEnable) {
            footerView.hideContent();
            footerView.setOnClickListener(null);
        } else {
            loading = false;
            footerView.setEnabled(true);
            footerView.showContent();
            footerView.setState(XListViewFooter.STATE_NORMAL);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    footerView.setEnabled(false); // 禁用底部点击，防止快速双击重复触发加载
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        // resetHeaderHeight runs after refreshing is cleared, so the header scrolls all the way
        // back to 0 instead of staying at triggerHeight.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    public void setRefreshTime(String time) {
        refreshTimeView.setText(time);
    }

    private void invokeXScrolling() {
        // Only listeners that also implement OnXScrollingListener are told; plain
        // OnScrollListeners are skipped.
        if (scrollListener instanceof OnXScrollingListener) {
            ((OnXScrollingListener) scrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // The delta is added to the current height; setVisiableHeight clamps negative results to
        // 0, so dragging up past closed leaves the header closed.
        headerView.setVisiableHeight((int) delta
                + headerView.getVisiableHeight());

        // During a refresh the header stays in STATE_REFRESHING while it is dragged.
        if (pullRefreshEnable && !refreshing) { // 未处于刷新状态，更新箭头
            if (headerView.getVisiableHeight() > triggerHeight) {
                headerView.setState(XListViewHeader.STATE_READY);
            } else {
                headerView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list pinned at its first row while the header grows.
        setSelection(0); // scroll to top each time
    }

    /**
     * reset header view's height.
     */
    private void resetHeaderHeight() {
        // Three outcomes with triggerHeight 120: not refreshing at 80px scrolls to 0; refreshing
        // at 200px scrolls down to 120; refreshing at 100px stays put.
        int height = headerView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= triggerHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > triggerHeight) {
            finalHeight = triggerHeight;
        }
        scrollType = SCROLLBACK_HEADER;
        // Scroller only interpolates numbers; computeScroll reads them, and scrollType tells it
        // whether to apply them to the header or the footer.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Example: margin 40 plus a pull of 15 gives 55, above PULL_LOAD_MORE_DELTA 50, so the
        // footer shows READY. setBottomMargin ignores negative values, so the margin never drops
        // below 0.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !loading) {
            if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load more.
                footerView.setState(XListViewFooter.STATE_READY);
            } else {
                footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollType = SCROLLBACK_FOOTER;
            // Animates the margin from its current value down to 0.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Both a footer tap and a pull release can call this, so the loading flag makes sure
        // onLoadMore fires once per load.
        if (!loading) {
            loading = true;
            footerView.setState(XListViewFooter.STATE_LOADING);
            if (xListViewListener != null) {
                xListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event without a reference point only records one, so its move delta is zero.
        if (downY == -1) {
            downY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down: raw Y from 300 to 318 gives 18, and the
                // header grows 18 / 1.8 = 10px.
                final float deltaY = ev.getRawY() - downY;
                downY = ev.getRawY();


                // The header branch wins; it acts only with the first row visible and the header
                // already open or the finger moving down, so an upward drag closes an open header
                // before the list scrolls.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 拉到顶部
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                    invokeXScrolling();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 拉到底部
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                // Covers UP, CANCEL and any other action: the gesture ends, so downY is cleared
                // and open views settle.
                downY = -1;
                if (getFirstVisiblePosition() == 0) { // 顶部下拉刷新
                    // refreshing is set before resetHeaderHeight, so the header settles at
                    // triggerHeight instead of closing.
                    if (pullRefreshEnable && !refreshing
                            && headerView.getVisiableHeight() > triggerHeight) {
                        refreshing = true;
                        headerView.setState(XListViewHeader.STATE_REFRESHING);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // When every row fits on screen, both the header and footer checks can run on one
                // release.
                if (getLastVisiblePosition() == totalItemCount - 1) { // 底部更多
                    if (pullLoadEnable
                            && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event always reaches ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; postInvalidate schedules another
        // frame, so this runs again until the scroll ends.
        if (scroller.computeScrollOffset()) {
            if (scrollType == SCROLLBACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeXScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is stored for onScroll and onScrollStateChanged to forward to, not passed
        // on to ListView.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Cached for the end-of-list test in onTouchEvent.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

    }

    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScrolling when header/footer scroll back.
     */
    public interface OnXScrollingListener extends OnScrollListener {
        public void onXScrolling(View view);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface XListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    protected XListView() {
        super(null);
    }
}
