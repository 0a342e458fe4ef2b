/*
 * Shows the unusable coupons as swipeable pages with a sliding tab strip on top.
 * CouponsUnusableFragmentAdapter supplies the pages, and the strip is bound to the pager after the
 * adapter is set.
 */
package com.dortefen.huoyun.fragment;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.astuetz.PagerSlidingTabStrip;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CouponsUnusableFragmentAdapter;
import com.dortefen.huoyun.utils.ToastUtils;

/***
 * 优惠券不可用列表
 * @filename CouponsUnusableFragement.java
 *
 */
public class CouponsUnusableFragement extends BaseFragment {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private CouponsUnusableFragmentAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_unusable_coupons;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        pagerAdapter = new CouponsUnusableFragmentAdapter(
                getFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // Converts 4 dp to pixels for the current screen density. For example, a density of 2
        // gives a margin of 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        // The tab text size is converted from 15 sp to pixels.
        tabStrip.setTextSize(ToastUtils.spToPx(context, 15));
    }
}
