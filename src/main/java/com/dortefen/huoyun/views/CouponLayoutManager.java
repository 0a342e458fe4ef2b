/*
 * Sizes a vertical RecyclerView to its content, capped at 213dp, when its height is not fixed.
 * onMeasure measures a row for each entry of the coupon list passed to the constructor, adding
 * their decorated heights until the cap is reached. The list is kept by reference, so its size at
 * measure time sets how many rows are measured.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.dortefen.huoyun.bean.CouponDataBean;

import java.util.List;

public class CouponLayoutManager  extends LinearLayoutManager {

    List<CouponDataBean> couponList = null;

    private int maxHeight;

    public CouponLayoutManager(Context context, List<CouponDataBean> couponList) {
        super(context);
        // The 213dp cap is converted to pixels once, using the display density at construction.
        maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 213, context.getResources().getDisplayMetrics());
        this.couponList = couponList;
        setAutoMeasureEnabled(false);
    }

    /**
     * LinearLayoutManager always answers true here, whatever setAutoMeasureEnabled was given.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // A horizontal layout or an EXACTLY height skips the content measure and keeps the spec
        // height.
        if (getOrientation() == LinearLayoutManager.VERTICAL && heightMode != View.MeasureSpec.EXACTLY) {
            int size = 0;
            View view = null;
            size = couponList != null ? couponList.size() : 0;
            if (size > 0) {
                int childTotalHeight = 0;
                for(int i = 0; i < size; i++) {
                    // Gets a view for each position from the recycler only to read its height;
                    // measureChild with 0 and 0 adds no extra used space.
                    view = recycler.getViewForPosition(i);
                    if (view != null) {
                        measureChild(view, 0, 0);
                        childTotalHeight += getDecoratedMeasuredHeight(view);
                        // Stops at the first row that reaches the cap: with a 426px cap and 150px
                        // rows, the third row brings the sum to 450, which becomes 426.
                        if (childTotalHeight >= maxHeight) {
                            childTotalHeight = maxHeight;
                            break;
                        }
                    }
                }
                if (childTotalHeight > 0) {
                    // The result never exceeds the height allowed by the parent's spec; an
                    // unspecified height allows any.
                    heightSize = heightMode == View.MeasureSpec.UNSPECIFIED
                            ? childTotalHeight : Math.min(heightSize, childTotalHeight);
                }

            } else {
                // With an empty list the superclass measures, but the setMeasuredDimension call
                // below still sets the spec sizes.
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
