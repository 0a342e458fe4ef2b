// Stand-in for the PullToRefresh scroll view (the variant whose header the app hides): a vertical
// layout of a header and a ScrollView. Dragging down while the scroll view is at its top pulls
// the header open by half the drag; releasing lets it spring back.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

public class PullToRefreshScrollView extends LinearLayout {

    private final HeaderView header;
    private final ScrollView scrollView;
    private final int touchSlop;
    private float downY;
    private boolean pulling;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new HeaderView(context);
        scrollView = new ScrollView(context);
        super.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public HeaderView getHeaderView() {
        return header;
    }

    public ScrollView getRefreshableView() {
        return scrollView;
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child == header || child == scrollView) {
            super.addView(child, index, params);
        } else {
            scrollView.addView(child, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulling = ev.getY() - downY > touchSlop && !scrollView.canScrollVertically(-1);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight((int) Math.max(0, (event.getY() - downY) / 2));
                return true;
            // Unlike the Handmark library, where a release scrolls the header shut smoothly or,
            // with a refresh listener set and the pull far enough, starts a refresh, this stub
            // sets the header height to zero at once and never starts a refresh, since it offers
            // no refresh listener at all.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                setHeaderHeight(0);
                return true;
            default:
                return true;
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    /** The pull header: a spinner and a hint, which can be hidden while the header still opens. */
    public static class HeaderView extends LinearLayout {

        private final ProgressBar progress;
        private final TextView hint;

        HeaderView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context);
            hint = new TextView(context);
            hint.setText("下拉刷新");
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public void setHidenInerView(boolean hidden) {
            int visibility = hidden ? INVISIBLE : VISIBLE;
            progress.setVisibility(visibility);
            hint.setVisibility(visibility);
        }

        public void hideAllViews() {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }
}
