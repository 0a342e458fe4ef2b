// Stand-in for SmartRefreshLayout's kernel handed to headers and footers on initialisation.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
