package com.dortefen.huoyun.activity;

import android.view.View;

import com.dortefen.huoyun.views.LinearListView;

/**
 * Picking a preset reason on the cancel-reason page selects it and enables the commit button.
 */
class ReasonItemClickListener implements LinearListView.OnItemClickListener {
    private final CancelOrderReasonActivity activity;

    ReasonItemClickListener(CancelOrderReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        activity.reasonAdapter.setSelectedPosition(position);
        activity.commitButton.setEnabled(true);
    }
}
