/*
 * Shows a fixed list of prebuilt GridView pages in a ViewPager, with each page view itself serving
 * as the key object that isViewFromObject matches by identity.
 */
package com.ralsario.imsdk.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public class EmotionPagerAdapter extends PagerAdapter {

    /**
     * The constructor keeps the caller's list by reference. getCount reads its size each time it
     * is called, and instantiateItem and destroyItem look pages up by position in it.
     */
    private List<GridView> pages;

    public EmotionPagerAdapter(List<GridView> pageLis) {
        this.pages = pageLis;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
