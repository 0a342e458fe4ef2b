/*
 * Supplies fragments and titles to a ViewPager through FragmentStatePagerAdapter. setFragments
 * stores the list without a refresh, while setTitles calls notifyDataSetChanged. Because
 * getItemPosition reports every page as POSITION_NONE, each refresh makes the pager drop and
 * rebuild its pages from the current list. The adapter can also find the MainPageNewFragment among
 * its fragments.
 */
package com.dortefen.huoyun.modules.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 主页 TabFragmentPagerAdapter
 */

public class MainTabPagerAdapter extends FragmentStatePagerAdapter {

  private List<Fragment> fragments;
  private List<String> titles;

  public MainTabPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  public void setFragments(List<Fragment> fragments) {
    this.fragments = fragments;
  }

  private int currentPosition;

  //设置 Title
  public void setTitles(List<String> titles) {
    this.titles = titles;
    notifyDataSetChanged();
  }

  @Override
  public Fragment getItem(int position) {
    currentPosition = position;
    // A null or empty list yields null; on a non-empty list an out-of-range position throws from
    // List.get.
    return (fragments == null || fragments.size() == 0) ? null : fragments.get(position);
  }

  @Override
  public int getCount() {
    return (fragments == null || fragments.size() == 0) ? 0 : fragments.size();
  }

  //获取 PageTitle
  @Override
  public CharSequence getPageTitle(int position) {

    if (titles == null)
      return super.getPageTitle(position);

    // Positions outside the title list fall back to the base class title; with three titles,
    // position 3 takes that path.
    if (position < 0 || position >= titles.size())
      return super.getPageTitle(position);

    return titles.get(position);
  }

  public List<Fragment> getFragments() {
    return fragments;
  }

  public int findMainPageIndex() {
    try {
      // Bounded by getCount, which is 0 for a null list, so a null list is never indexed; the
      // first match's index is returned, otherwise -1.
      for (int i = 0; i < getCount(); i++) {
        Fragment f = fragments.get(i);
        if (f instanceof MainPageNewFragment) {
          return i;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  public Fragment getMainPageFragment() {
    try {
      int index = findMainPageIndex();
      return index > -1 ? fragments.get(index) : null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public int getItemPosition(Object object) {
    // Reporting every page as changed forces the pager to recreate all pages whenever
    // notifyDataSetChanged runs.
    return POSITION_NONE;
  }
}
