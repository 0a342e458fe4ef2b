/*
 * Consumer for the suyuntong_show local-bus event: true shows the fragment's notice view, tracks
 * the impression and attaches SytClickListener, while false hides the view.
 */
package com.dortefen.huoyun.modules.main;

import android.view.View;

import unnamed.NoticeTracker;
import io.reactivex.functions.Consumer;

class SytNoticeListener implements Consumer {

    final MainPageNewFragment fragment;

    SytNoticeListener(MainPageNewFragment mainPageNewFragment) {
        this.fragment = mainPageNewFragment;
    }

    @Override
    public void accept(Object data) throws Exception {
        applyNoticeVisibility((Boolean)data);
    }

    public void applyNoticeVisibility(Boolean bln) throws Exception {
        try{
            // A null flag, or canShowNotice cleared by SytClickListener, leaves the view as it is;
            // errors inside the try are printed and swallowed.
            if(bln == null || !fragment.canShowNotice) {
                return;
            }
            if(bln) {
                fragment.noticeView.setVisibility(View.VISIBLE);
                NoticeTracker.trackShow();
                fragment.noticeView.setOnClickListener(new SytClickListener(this));
            } else {
                fragment.noticeView.setVisibility(View.GONE);
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
