/*
 * Web fragment for dialogs that keeps the parent's setup and replaces only the title handling.
 */
package com.dortefen.huoyun.cordovaweb;

import android.view.View;

/**
 * 弹窗webfragment
 */
public class EldaBexDialogWebFragment extends EldaBexWebFragment {

    @Override
    public void init() {
        super.init();
    }

    
    /**
     * Does not call the parent's initTitle; the title is hidden only when webManager is a
     * WebManager, and otherwise nothing happens.
     */
    @Override
    public void initTitle() {
        if (webManager instanceof WebManager) {
            ((WebManager) webManager).setTitleVisibility(View.GONE);
        }
    }
}
