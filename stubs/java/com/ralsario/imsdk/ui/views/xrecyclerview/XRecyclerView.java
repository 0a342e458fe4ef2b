// Stand-in for the XRecyclerView library (pull-to-refresh / load-more RecyclerView) as the chat list uses it.
package com.ralsario.imsdk.ui.views.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that asks its LoadingListener for more when scrolled to its last item (refresh when
 * scrolled to the first), until refreshComplete().
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loading;
    private LoadingListener loadingListener;
    private View emptyView;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private int arrowImageRes;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * The view is only stored here and never shown or hidden, whereas the library's XRecyclerView
     * shows it while the adapter has no items.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * These styles and the arrow resource are stored but never used, since this stub draws no
     * refresh header or loading footer, which the library adds around the adapter's items.
     */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        arrowImageRes = resId;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        loading = false;
    }

    public void destroy() {
        loadingListener = null;
        emptyView = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loading || loadingListener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (loadingMoreEnabled && count > 0 && manager.findLastVisibleItemPosition() >= count - 1) {
            loading = true;
            loadingListener.onLoadMore();
        } else if (pullRefreshEnabled && manager.findFirstCompletelyVisibleItemPosition() == 0 && !canScrollVertically(-1)) {
            loading = true;
            loadingListener.onRefresh();
        }
    }
}
