package com.dortefen.huoyun.activity;

import android.view.View;

/**
 * The retry button of the account page: loads the page again.
 */
class AccountRefreshClickListener implements View.OnClickListener {
    private final AccountActivity activity;

    AccountRefreshClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.recreate();
    }
}
