/*
 * Closes the insurance banner for the day: the tap saves today's date, and initView compares
 * against it before showing the banner again.
 */
package com.dortefen.huoyun.modules.main;

import android.view.View;

import unnamed.DateFormatter;
import com.dortefen.huoyun.utils.AppPrefs;

public class CloseInsuranceClickListener implements View.OnClickListener {

    final MainPageNewFragment fragment;

    CloseInsuranceClickListener(MainPageNewFragment mainPageNewFragment) {
        this.fragment = mainPageNewFragment;
    }

    @Override
    public void onClick(View v) {
        //关闭保险广告
        AppPrefs.getInstance().put("insure_close_date", DateFormatter.today());
        // topAdView is package-visible so this listener can hide it directly.
        fragment.topAdView.setVisibility(View.GONE);
    }
}
