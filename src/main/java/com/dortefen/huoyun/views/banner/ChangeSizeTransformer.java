/*
 * Scales and shifts each ViewPager page by how far its center lies from the pager's center,
 * measured from layout and scroll positions rather than from the position argument.
 */
package com.dortefen.huoyun.views.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ChangeSizeTransformer implements ViewPager.PageTransformer {

    private int translationDistance;
    private ViewPager viewPager;

    public ChangeSizeTransformer(Context context) {
        translationDistance = dpToPx(context, 160);
    }

    @Override
    public void transformPage(View page, float position) {
        if (viewPager == null)
            viewPager = (ViewPager) page.getParent();

        float leftInScreen = page.getLeft() - viewPager.getScrollX() + page.getMeasuredWidth() / 2;
        float centerXInViewPager = leftInScreen - viewPager.getMeasuredWidth() / 2;
        // Example: a width of 1000 with the page center 1000 px right of center gives a rate of
        // 0.19 and a scale of 0.81, and shifts the page 0.19 of 160 dp back toward the center.
        float offsetRate = (centerXInViewPager * 0.19f) / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);
        if (scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-translationDistance * offsetRate);
        }
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel.
        return (int) (dp * density + 0.5f);
    }
}
