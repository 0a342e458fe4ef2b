/*
 * Feeds a FragmentPagerAdapter from two parallel lists. The fragment for a page and its title are
 * both looked up by the same position, in fragments and in titles. destroyItem only delegates to
 * the superclass.
 */
package com.ralsario.imsdk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class NoHorizontalScrollerVPAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments  =null;
        private List<String> titles  = null;
    public NoHorizontalScrollerVPAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object );
    }

    @Override
    public Fragment getItem(int pos) {
        return  this.fragments.get(pos);
    }

    @Override
    public int getCount() {
        // A null fragments list reports zero pages, so the pager shows nothing instead of calling
        // size() on null.
        return this.fragments==null?0:this.fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, because it is indexed by the same
        // page positions.
        return titles.get(position);
    }
}
