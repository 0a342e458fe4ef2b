package com.dortefen.huoyun.modules.ordercomplete;

import android.view.ViewTreeObserver;

import com.dortefen.huoyun.utils.FeatureFlags;
import com.dortefen.huoyun.utils.ToastUtils;

class OrderCompleteFragment$3 implements ViewTreeObserver.OnGlobalLayoutListener {
    final OrderCompleteFragment fragment;

    OrderCompleteFragment$3(OrderCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // Removed on the first call, so the 40dp scroll and the listener setup happen once, not on
        // every layout pass.
        this.fragment.scrollDownLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this.fragment.hasHomeAd) {
            this.fragment.scrollDownLayout.smoothScrollTo(this.fragment.scrollDownLayout.getScrollX(), this.fragment.scrollDownLayout.getScrollY() + ToastUtils.dp2px(this.fragment.activity, 40.0F));
        }
        // The click handler is attached only under the same flag that makes the image visible.
        if (FeatureFlags.isEnabled("t20190723_1005")) {
            this.fragment.shareCouponView.setOnClickListener(new OrderCompleteFragment$3$1(this));
        }
    }
}
