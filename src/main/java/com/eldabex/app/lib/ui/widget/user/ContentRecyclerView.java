/*
 * A RecyclerView that sizes its height to fill the nearest ScrollLayout ancestor, minus that
 * ancestor's offset, and registers itself with that ancestor when attached. Each constructor
 * builds an enabled nested-scrolling helper, installs a dispatcher scroll listener, and adds a
 * global layout listener. The layout listener changes the layout params only when the computed
 * height differs. The relayout that follows fires the listener again, finds the heights equal and
 * returns, so the sizing settles. ScrollListenerDispatcher fans out scroll events to a list of
 * listeners.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.yinglan.scrolllayout.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class ContentRecyclerView extends RecyclerView{
    private final ScrollListenerDispatcher scrollDispatcher = new ScrollListenerDispatcher();

    /**
     * Handles nested-scroll dispatch to parents for startNestedScroll.
     */
    private final NestedScrollingChildHelper nestedScrollingHelper;

    public ContentRecyclerView(Context context) {
        super(context);

        this.nestedScrollingHelper = new NestedScrollingChildHelper(this);
        this.nestedScrollingHelper.setNestedScrollingEnabled(true);

        // The dispatcher is attached once per instance, in every constructor.
        super.addOnScrollListener(this.scrollDispatcher);

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = getLayoutParams();

                ViewParent parent = getParent();

                while (parent != null) {
                    if(parent instanceof ScrollLayout) {
                        // Height left for the list. A 1920px ScrollLayout with offset 300 gives
                        // 1620.
                        int height = ((ScrollLayout) parent).getMeasuredHeight() - ((ScrollLayout) parent).offset;
                        if(params.height != height) {
                            params.height = height;
                        }else {
                            // Equal heights end the callback without touching the params, which
                            // stops repeated relayouts.
                            return;
                        }
                        break;
                    }

                    parent = parent.getParent();
                }

                // parent is non-null only when a ScrollLayout was found. Without one the loop ends
                // at null and nothing is changed.
                if (parent != null) setLayoutParams(params);
            }
        });
    }

    public ContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Same setup as the one-argument constructor.
        this.nestedScrollingHelper = new NestedScrollingChildHelper(this);
        this.nestedScrollingHelper.setNestedScrollingEnabled(true);

        super.addOnScrollListener(this.scrollDispatcher);

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = getLayoutParams();

                ViewParent parent = getParent();

                while (parent != null) {
                    if(parent instanceof ScrollLayout) {
                        int height = ((ScrollLayout) parent).getMeasuredHeight() - ((ScrollLayout) parent).offset;
                        if(params.height != height) {
                            params.height = height;
                        }else {
                            return;
                        }
                        break;
                    }

                    parent = parent.getParent();
                }

                if (parent != null) setLayoutParams(params);
            }
        });
    }

    public ContentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Same setup as the one-argument constructor.
        this.nestedScrollingHelper = new NestedScrollingChildHelper(this);
        this.nestedScrollingHelper.setNestedScrollingEnabled(true);

        super.addOnScrollListener(this.scrollDispatcher);

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = getLayoutParams();

                ViewParent parent = getParent();

                while (parent != null) {
                    if(parent instanceof ScrollLayout) {
                        int height = ((ScrollLayout) parent).getMeasuredHeight() - ((ScrollLayout) parent).offset;
                        if(params.height != height) {
                            params.height = height;
                        }else {
                            return;
                        }
                        break;
                    }

                    parent = parent.getParent();
                }

                if (parent != null) setLayoutParams(params);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();

        while (parent != null) {
            // Only the nearest ScrollLayout ancestor is handed this view. The walk stops at the
            // first match.
            if(parent instanceof ScrollLayout) {
                ((ScrollLayout) parent).setAssociatedRecyclerView(this);
                break;
            }

            parent = parent.getParent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Replaces RecyclerView's own start with the helper, which searches the parents for one
        // that accepts the nested scroll.
        return this.nestedScrollingHelper.startNestedScroll(axes);
    }


    class ScrollListenerDispatcher extends OnScrollListener {
        private final List<OnScrollListener> listeners = new ArrayList<>();

        private ScrollListenerDispatcher() {}

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Iterates a copy so that a listener can add or remove listeners during the callback
            // without disturbing the loop.
            ArrayList<OnScrollListener> listeners = new ArrayList<>(this.listeners);
            for (OnScrollListener dlg : listeners) {
                dlg.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            ArrayList<OnScrollListener> listeners = new ArrayList<>(this.listeners);
            for (OnScrollListener dlg : listeners) {
                dlg.onScrolled(recyclerView, dx, dy);
            }
        }
    }
}
