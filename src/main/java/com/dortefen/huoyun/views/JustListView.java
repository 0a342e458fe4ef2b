/*
 * Adds nothing to LinearListView but its two constructors, so it behaves the same under another
 * name.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的线性列表（同 LinearListView）
 */
public class JustListView extends LinearListView {

    public JustListView(Context context) {
        super(context);
    }

    public JustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
