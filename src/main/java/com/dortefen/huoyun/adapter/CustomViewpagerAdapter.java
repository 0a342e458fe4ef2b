/*
 * Supplies a ViewPager with pages from a caller-supplied fragment list: a page position is used
 * directly as a list index, and the page count is the list size.
 */
package com.dortefen.huoyun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Viewpager的adapter
 */
public class CustomViewpagerAdapter extends FragmentPagerAdapter {

	/**
	 * Stored as given, not copied, so this list is shared with the caller who built the adapter.
	 */
	private List<Fragment> fragments;

	public CustomViewpagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
