/*
 * Builds a RecyclerView with two coupons, a CouponLayoutManager and a CouponAdapter, and measures
 * it twice at a fixed width. The first pass uses a large AT_MOST height and the second uses
 * UNSPECIFIED. Equal results show that the layout manager takes the height from its items rather
 * than from what the parent allows.
 */
package com.dortefen.huoyun.views;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortefen.huoyun.adapter.CouponAdapter;
import com.dortefen.huoyun.bean.CouponDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The coupon list of the coupon popup is as tall as its coupons, whether its parent bounds its
 * height or, as a scrolling parent does, leaves it unspecified.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponLayoutManagerTest {

    @Test
    public void listIsAsTallAsItsCouponsUnderAnUnspecifiedHeight() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<CouponDataBean> coupons = new ArrayList<CouponDataBean>();
        // Two coupons with only price and type set; every other field of each bean keeps its
        // default.
        for (int i = 0; i < 2; i++) {
            CouponDataBean coupon = new CouponDataBean();
            coupon.setCouponPrice("10");
            coupon.setCouponType("1");
            coupons.add(coupon);
        }
        RecyclerView list = new RecyclerView(activity);
        // The layout manager receives the coupon list as well as the adapter, separately.
        list.setLayoutManager(new CouponLayoutManager(activity, coupons));
        CouponAdapter adapter = new CouponAdapter();
        list.setAdapter(adapter);
        adapter.setCoupons(coupons);
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);

        // 5000 is far above two rows, so the AT_MOST bound does not clip the height.
        list.measure(width, View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        int bounded = list.getMeasuredHeight();
        // UNSPECIFIED is what a scrolling parent passes; the height measured here must match the
        // bounded one.
        list.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertTrue(bounded > 0);
        assertEquals(bounded, list.getMeasuredHeight());
    }
}
