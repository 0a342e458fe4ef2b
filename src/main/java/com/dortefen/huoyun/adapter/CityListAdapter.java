/*
 * Backs a city picker list in which each CityBean's type field chooses the row kind: 0 for a city
 * row and 1 for a letter group header. setLocationCity keeps the located city in slot 0, and
 * addCities appends the other entries after it. getView sends each position to a view builder by
 * type, and both builders reuse recycled views through tag holders. findCity matches a location
 * string against the city names held here.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

	private Context context;
	private List<CityBean> cities;
	private CityBean currentCity;

	/**
	 * The list stays null until cities are added, so getCount reports 0 and getItemViewType never
	 * indexes into it.
	 */
	public CityListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends after any existing entries, including a location city already at index 0; a null
	 * list is ignored and triggers no refresh.
	 */
	public void addCities(List<CityBean> cities) {
		if (cities != null) {
			if (this.cities == null) {
				this.cities = new ArrayList<CityBean>();
			}
			this.cities.addAll(cities);
			notifyDataSetChanged();
		}
	}

	/**
	 * Forces type 0 so the city renders as a row. A null currentCity means slot 0 is still free,
	 * so the first call inserts and later calls overwrite: [A,B] becomes [X,A,B] after X, then
	 * [Y,A,B] after Y.
	 */
	public void setLocationCity(CityBean city) {
		if (city != null) {
			city.type = 0;
			if (this.cities == null) {
				this.cities = new ArrayList<CityBean>();
			}
			if (currentCity == null) {
				this.cities.add(0, city);
			} else {
				this.cities.set(0, city);
			}
			currentCity = city;
			notifyDataSetChanged();

		}
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return cities.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type comes straight from the bean's type field; any value other than 0 or 1 falls to
		// default and returns convertView unchanged.
		int itemViewType = getItemViewType(position);
		View view = convertView;
		switch (itemViewType) {
		case 0: // city row
			view = getCityView(position, convertView, parent);
			break;
		case 1: // letter group header
			view = getHeaderView(position, convertView, parent);
			break;

		default:
			break;
		}

		return view;
	}

	private View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_select_city_list_header, parent, false);
			holder.groupText = (TextView) convertView.findViewById(R.id.tv_group);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Position 0 holds the location city, so header text is only set from position 1 on.
		if (position != 0) {
			holder.groupText.setText(cities.get(position).getFirstLetter());
		}
		return convertView;
	}

	private View getCityView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_citylocation_txt, parent, false);
			holder.cityText = (TextView) convertView.findViewById(R.id.txt_citylocation_city);
			holder.divider = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		// The location city at position 0 gets a "current city" label in front of its name.
		if (position == 0) {
			holder.cityText.setText("当前城市:" + cities.get(position).getMCityName());
		} else {
			holder.cityText.setText(cities.get(position).getMCityName());
		}
		updateDivider(position, holder);
		return convertView;
	}

	/**
	 * The divider is hidden when the next row is a header, so no line is drawn above a group; the
	 * last row keeps whatever visibility its recycled view had.
	 */
	private void updateDivider(int position, CityViewHolder holder) {
		if (position + 1 < cities.size()) {
			int nextType = getItemViewType(position + 1);
			if (nextType == 1) {
				holder.divider.setVisibility(View.GONE);
			}else{
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must match the type values 0 and 1 that getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return cities == null ? 0 : cities.get(position).type;
	}

	/**
	 * Returns the first non-header city whose name is a substring of localCity, but returns null
	 * when that city has the same name as currentCity. Slot 0 is the current city, so a match
	 * there ends the search with null. currentCity must already be set once any match is found,
	 * because its name is read.
	 */
	public CityBean findCity(String localCity) {
		if(!TextUtils.isEmpty(localCity)&& getCount() > 0){
			for (int index = 0, count = getCount(); index < count; index++) {
				CityBean city = cities.get(index);
				if (city != null && city.type != 1
						&& localCity.contains(city.getMCityName())) {
					return TextUtils.equals(currentCity.getMCityName(), city.getMCityName()) ? null
							: city;
				}
			}
		}
		return null;
	}

	static class CityViewHolder {
		TextView cityText;
		View divider;
	}

	static class HeaderViewHolder {
		TextView groupText;
	}
}
