/*
 * Shows four order lists (all, underway, unevaluate, canceled) as swipeable tabs whose titles come
 * from a string array, opening on the tab named by the intent's position extra. initContentView
 * builds the adapter and links the tab strip to the pager. registerHandlers then listens for page
 * changes on that pager. Each selected page logs an analytics event carrying its title and sets
 * the pending-refresh flag on that page's fragment.
 */
package com.dortefen.huoyun.modules.orderList;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.astuetz.PagerSlidingTabStrip;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.adapter.OrderPagerAdapter;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/orderlist")
public class OrderListActivity extends BaseActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    /**
     * Index of the tab shown first; stays 0 if there is no intent.
     */
    private int initialPosition;

    @Override
    protected void initContentView() {
        setContentView(R.layout.fragment_manager);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 1, the underway tab, when the extra is absent.
            initialPosition = intent.getIntExtra("position", 1);
        }

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());

        // Titles are matched to pages by index, so R.array.orderType must list them in the same
        // order as createFragments adds the fragments.
        pagerAdapter.setTitles(getOrderTypes());
        pagerAdapter.setFragments(createFragments());

        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page within range of any other, so created
        // fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(initialPosition);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    @Override
    protected void updateTitle() {
        titleText.setText(R.string.order_manager_title);
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();

        OrderListFragment allOrdersFragment = OrderListFragment.newInstance("all");
        OrderListFragment ongoingFragment = OrderListFragment.newInstance("underway");
        OrderListFragment toCommentFragment = OrderListFragment.newInstance("unevaluate");
        OrderListFragment canceledOrdersFragment = OrderListFragment.newInstance("canceled");

        fragmentList.add(allOrdersFragment);
        fragmentList.add(ongoingFragment);
        fragmentList.add(toCommentFragment);
        fragmentList.add(canceledOrdersFragment);

        return fragmentList;
    }

    private String[] getOrderTypes() {
        return getResources().getStringArray(R.array.orderType);
    }

    @Override
    protected void registerHandlers() {
        // Uses viewPager, so this must run after initContentView has assigned it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                openOrderList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Reads the page from viewPager.getCurrentItem rather than a passed position; the pagerAdapter
     * check makes a call before initContentView a no-op.
     */
    public void openOrderList() {
        if (pagerAdapter != null) {
            int position = viewPager.getCurrentItem();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("订单管理分类：").append(pagerAdapter.getPageTitle(position));
            AnalyticsHelper.onEventWithParam(this, "UMENG_ORDERMANAGER_CATEGORY_CLICK", "订单管理分类点击", stringBuilder.toString());

            // The cast holds because createFragments fills every page with an OrderListFragment.
            OrderListFragment orderFragment = (OrderListFragment) pagerAdapter.getItem(position);
            orderFragment.setPendingRefresh(true);
        }
    }
}
