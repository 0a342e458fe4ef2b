/*
 * Handles a tap on the notice view: hides it, stops it coming back, tracks the click and opens the
 * SYT_URL web page, or the login page carrying that URL when logged out.
 */
package com.dortefen.huoyun.modules.main;

import android.view.View;

import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.dortefen.huoyun.cordovaweb.WebUtil;
import com.dortefen.huoyun.helper.UserHelper;

import unnamed.NoticeTracker;

public class SytClickListener implements View.OnClickListener {

    final SytNoticeListener listener;

    SytClickListener(SytNoticeListener sytNoticeListener) {
        this.listener = sytNoticeListener;
    }

    @Override
    public void onClick(View noticeView) {
        listener.fragment.noticeView.setVisibility(View.GONE);
        // With canShowNotice false, SytNoticeListener ignores later show events until
        // refreshMainCards sets it true again in mode 1.
        listener.fragment.canShowNotice = false;
        NoticeTracker.trackClick();
        if(UserHelper.newInstance().isLogin()) {
            WebUtil.startWeb(listener.fragment.getContext(), AppUrlConstants.SYT_URL);
        } else {
            MainPageNewFragment.jumpToLogin(listener.fragment.getContext(), AppUrlConstants.SYT_URL);
        }
    }
}
