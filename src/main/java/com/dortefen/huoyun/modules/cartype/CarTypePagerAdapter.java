/*
 * Feeds car-type image fragments to a ViewPager, and the titles decide the page count.
 * setFragments does not notify, so the fragments should be set before setTitles, whose
 * notifyDataSetChanged makes the pager query again. Both lists are read by the same position.
 */
package com.dortefen.huoyun.modules.cartype;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class CarTypePagerAdapter extends FragmentStatePagerAdapter {

    private List<CarTypeImgFragment> fragments;
    private List<String> titles;

    private int currentPosition;

    public CarTypePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<CarTypeImgFragment> fragments) {
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        currentPosition = position;
        return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes only from titles; for example, 5 titles give 5 pages.
        return titles == null || titles.size() == 0 ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the titles list falls back to the default title.
        return titles == null ? super.getPageTitle(position) : position >= 0 && position < titles.size() ? titles.get(position) : super.getPageTitle(position);
    }

}
