/*
 * A linear layout that, when created in code, inflates the lib_ui_exloading_view layout into
 * itself as its content.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.content.Context;
import android.widget.LinearLayout;

import com.eldabex.app.lib.ui.R;

public class LoadingView extends LinearLayout {
    public LoadingView(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.lib_ui_exloading_view, this);
    }

}
