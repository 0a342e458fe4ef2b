// Stand-in for SmartRefreshLayout's refresh states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading
}
