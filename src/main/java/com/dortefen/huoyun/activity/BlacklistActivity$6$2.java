package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.utils.DialogUtils;

/**
 * Cancel-button callback; no request is sent and the list is unchanged.
 */
class BlacklistActivity$6$2 implements DialogUtils.NegativeListener {

    final BlacklistActivity$6 owner;

    BlacklistActivity$6$2(BlacklistActivity$6 blacklistActivity$6) {
        this.owner = blacklistActivity$6;
    }

    @Override
    public void onNegativeButtonClicked(String str) {

    }
}
