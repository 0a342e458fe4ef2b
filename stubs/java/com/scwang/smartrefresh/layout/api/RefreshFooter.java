// Stand-in for SmartRefreshLayout's footer interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    void onPullingUp(float percent, int offset, int height, int maxDragHeight);

    void onLoadmoreStart(RefreshLayout layout, int height, int maxDragHeight);

    boolean setNoMoreData(boolean noMoreData);
}
