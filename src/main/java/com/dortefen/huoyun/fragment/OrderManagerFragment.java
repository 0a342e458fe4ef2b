/*
 * Hosts the order tabs: four OrderListFragment pages, for all, underway, unevaluated and canceled
 * orders, in a ViewPager linked to a tab strip. Selecting a page logs an analytics event and marks
 * that page's list for a refresh.
 */
package com.dortefen.huoyun.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.OrderPagerAdapter;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.views.DrawableCenterButton;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerFragment extends com.dortefen.huoyun.fragment.BaseFragment {

    private TextView titleText;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private DrawableCenterButton leftButton;

    private com.dortefen.huoyun.adapter.OrderPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager;
    }

    @Override
    protected void initViews() {
        leftButton = (DrawableCenterButton) rootView.findViewById(R.id.left_btn);
        leftButton.setVisibility(View.GONE);

        titleText = (TextView) rootView.findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.order_fragment_title));

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
        pagerAdapter = new com.dortefen.huoyun.adapter.OrderPagerAdapter(getChildFragmentManager());
        pagerAdapter.setTitles(getPageTitles());
        pagerAdapter.setFragments(createPageFragments());
        viewPager.setAdapter(pagerAdapter);

        // With four pages, a limit of 3 keeps every page alive from any position, so each list
        // keeps its loaded rows when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);
        // The manager opens on the second page, the underway orders.
        viewPager.setCurrentItem(1);
    }

    /**
     * Titles from orderType are matched to these fragments by position, so both must use the same
     * order.
     */
    private List<Fragment> createPageFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();

        Fragment fragment_all = OrderListFragment.newInstance("all");
        Fragment fragment_doing = OrderListFragment.newInstance("underway");
        Fragment fragment_evaluation = OrderListFragment.newInstance("unevaluate");
        Fragment fragment_cancel = OrderListFragment.newInstance("canceled");

        fragments.add(fragment_all);
        fragments.add(fragment_doing);
        fragments.add(fragment_evaluation);
        fragments.add(fragment_cancel);

        return fragments;
    }

    private String[] getPageTitles() {
        return getResources().getStringArray(R.array.orderType);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int chooseCategory) {
                onCategorySelected();
            }
        });
    }

    public void onCategorySelected() {
        if (pagerAdapter != null) {
            int currentItem = viewPager.getCurrentItem();
            StringBuilder sb = new StringBuilder();
            sb.append("订单管理分类：").append(pagerAdapter.getPageTitle(currentItem));
            AnalyticsHelper.onEventWithParam(
                    context,
                    "UMENG_ORDERMANAGER_CATEGORY_CLICK",
                    "订单管理分类点击",
                    sb.toString());

            // The cast holds because every page added in createPageFragments is an
            // OrderListFragment.
            OrderListFragment fragment = (OrderListFragment) pagerAdapter.getItem(currentItem);
            fragment.setPendingRefresh(true);
        }
    }

}
