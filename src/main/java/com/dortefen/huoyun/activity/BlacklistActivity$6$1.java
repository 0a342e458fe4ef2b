package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.utils.DialogUtils;

/**
 * Confirm-button callback: removes the bean captured by the owning listener.
 */
class BlacklistActivity$6$1 implements DialogUtils.PositiveListener {

    final BlacklistActivity$6 owner;

    BlacklistActivity$6$1(BlacklistActivity$6 blacklistActivity$6) {
        this.owner = blacklistActivity$6;
    }

    @Override
    public void onPositiveButtonClicked(String str) {
        BlacklistActivity.accessRemoveFromBlacklist(this.owner.activity, this.owner.bean);
    }

}
