/*
 * ListView adapter that shows one city name per row from a list passed in at construction. The
 * list reference is kept as is, so outside changes appear after notifyDataSetChanged. getView
 * reuses recycled views through a ViewHolder stored as the view's tag.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CityBean;

import java.util.List;

public class CityHistoryAdapter extends BaseAdapter{

	private List<CityBean> cities = null;
	private Context context = null;

	public CityHistoryAdapter(Context context, List<CityBean> cities){
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (cities == null ? 0:cities.size());
	}

	@Override
	public Object getItem(int position) {
		// Positions out of range return null instead of throwing.
		return (position >= 0 && position < getCount() ? cities.get(position):null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_citylocation_history,
					parent, false);
			holder.textView = (TextView)convertView.findViewById(R.id.item_citylocation_history_textView);
			convertView.setTag(holder);
		}else{
			// A recycled row already carries its holder as its tag, so findViewById runs only once
			// per inflated view.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(cities.get(position).getMCityName());

		return convertView;
	}
	

	private static class ViewHolder {
		TextView textView;
	}
}
