/*
 * Pager adapter that serves a list of ready-made page views supplied by the caller, one page per
 * view, with optional titles kept in a separate list. Pages are attached to the pager container
 * when instantiated and detached when destroyed, but they stay in the list, so the same view
 * object is added again later.
 */
package com.dortefen.huoyun.modules.business.cartypenew.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CarTypeInfoPageAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    private Context context;


    public CarTypeInfoPageAdapter(Context context) {
        this.context = context;
    }




    /**
     * Copies the given views into the adapter's own list, so later changes to the caller's list do
     * not affect it; null leaves zero pages. Then it tells the pager that the data changed.
     */
    public void setViews(List<View> detailBeanList){
        this.views.clear();
        if (detailBeanList != null){
            this.views.addAll(detailBeanList);
        }
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return addPageView(container, position);
    }

    public View addPageView(ViewGroup container, int position) {
        View item = views.get(position);
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles fall back to the superclass when the list is null or the position is outside it,
        // for example with three titles and position 3.
        if (titles == null ) {
            return super.getPageTitle(position);
        }

        if(position >= 0 && position < titles.size()){
            return titles.get(position);
        }else{
            return super.getPageTitle(position);
        }
    }


    public void setTitles(List<String> titles) {
        // Keeps the given list itself, not a copy, and does not notify the pager.
        this.titles = titles;
    }

    public View getViewAt(int position) {
        if(position < views.size()){
            return views.get(position);
        }
        return null;
    }
}
