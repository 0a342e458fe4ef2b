// Stand-in for SmartRefreshLayout's layout interface, as headers and footers receive it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
