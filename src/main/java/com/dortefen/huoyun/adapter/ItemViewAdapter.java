/*
 * BaseAdapter base that also requires subclasses to build the view for a given index.
 */
package com.dortefen.huoyun.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ItemViewAdapter extends BaseAdapter{
	
	public abstract View createItemView(int index, ViewGroup parent);
}
