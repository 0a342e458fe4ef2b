/*
 * Fragment pager whose pages and titles are set after construction; until setFragments is called
 * it reports zero pages. Neither setter refreshes the pager.
 */
package com.dortefen.huoyun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class OrderPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String titles[];

	public OrderPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int arg0) {
		// Indexes outside 0..count-1 return null instead of throwing.
		if (arg0 >= 0 && arg0 < getCount())
			return fragments.get(arg0);
		else
			return null;
	}

	@Override
	public int getCount() {
		return (fragments == null) ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Missing titles, or an index past the end of titles, fall back to the base PagerAdapter
		// title, which is null.
		if (titles == null) {
			return super.getPageTitle(position);
		} else if (position >= 0 && position < titles.length) {
			return titles[position];
		} else {
			return super.getPageTitle(position);
		}
	}
}
