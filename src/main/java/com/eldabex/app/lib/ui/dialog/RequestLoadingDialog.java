/*
 * Dialog that shows the layout_loading layout. An optional interceptor decides whether the back
 * key closes it. State lists the phases Normal, Loading and Result.
 */
package com.eldabex.app.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.eldabex.app.lib.R;

public class RequestLoadingDialog extends Dialog {

    private BackPressInterceptor backInterceptor;

    @Override
    public void onBackPressed() {
        // A set interceptor that returns true consumes the key and keeps the dialog open. With no
        // interceptor or false, the default back handling runs.
        if (backInterceptor != null && backInterceptor.interceptBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    protected RequestLoadingDialog() {
        super(null);
    }

    public RequestLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_loading);
    }

    public interface BackPressInterceptor {
        boolean interceptBackPress();
    }

    public enum State {
        Normal,
        Loading,
        Result,
    }
}
