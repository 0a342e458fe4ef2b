// Stand-in for SmartRefreshLayout's header/footer display styles.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale
}
