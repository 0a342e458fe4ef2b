/*
 * Two-page adapter whose pages are created once, when the adapter is built, and returned by
 * position, with page titles taken from titles. The page count comes from titles, so fragments and
 * titles must stay the same length.
 */
package com.dortefen.huoyun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortefen.huoyun.fragment.CouponsUnusableViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponsUnusableFragmentAdapter extends FragmentPagerAdapter {
    private CouponsUnusableViewPagerFragment usedFragment = CouponsUnusableViewPagerFragment.newInstance(2);
    private CouponsUnusableViewPagerFragment unusedFragment = CouponsUnusableViewPagerFragment.newInstance(1);
    private List<CouponsUnusableViewPagerFragment> fragments = new ArrayList<>();
    private final String[] titles = new String[]{"已使用", "已过期"};

    public CouponsUnusableFragmentAdapter(FragmentManager fm) {
        super(fm);

        fragments.add(usedFragment);
        fragments.add(unusedFragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int arg0) {
        // Position 0 yields the fragment built with newInstance(2) and position 1 the one built
        // with newInstance(1); the modulo keeps any index within 0..1.
        return fragments.get(arg0 % getCount());
    }
}
