// Stand-in for SmartRefreshLayout's header interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {

    void onPullingDown(float percent, int offset, int height, int maxDragHeight);

    void onRefreshStart(RefreshLayout layout, int height, int maxDragHeight);
}
