/*
 * Click handler for the home lottie image that records an invite_friends event, then opens the
 * banner it was built with through BannerJumpHelper.
 */
package com.dortefen.huoyun.modules.main;

import android.view.View;

import com.eldabex.app.protocol.user.domain.bean.BannerBean;

import com.dortefen.huoyun.utils.AnalyticsTracker;
import unnamed.BannerJumpHelper;

public class InviteClickListener implements View.OnClickListener {

    /**
     * Parsed from the home lottie config by refreshLottieEntry, which creates this listener.
     */
    final BannerBean banner;
    final MainPageNewFragment fragment;

    InviteClickListener(MainPageNewFragment mainPageNewFragment, BannerBean bannerBean){
        this.fragment = mainPageNewFragment;
        this.banner = bannerBean;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.getInstance().trackEvent("invite_friends");
        BannerJumpHelper.jump(banner);
    }
}
