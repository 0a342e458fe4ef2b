/*
 * List adapter for saved routes; each row shows an alias, the destinations and the origin, as
 * formatted by the route object. Rows are recycled through a holder stored in the view tag, and
 * the divider is hidden only on the last row. Only removeRoute refreshes the list itself; after
 * addRoute or clearRoutes the caller must call notifyDataSetChanged.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.RouteBean;

import java.util.ArrayList;
import java.util.List;

public class FrequentRouteAdapter extends BaseAdapter {

	private Context context;
	private List<RouteBean> routes;

	public FrequentRouteAdapter(Context context) {
		this.context = context;
		routes = new ArrayList<RouteBean>();
	}

	@Override
	public int getCount() {
		return (null != routes) ? routes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return routes.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void removeRoute(int position) {
		// Out-of-range positions are ignored: nothing is removed and no refresh happens.
		if (position >= 0 && position < routes.size()) {
			routes.remove(position);
			notifyDataSetChanged();
		}
	}

	public void addRoute(RouteBean route) {
		if (null != routes) {
			routes.add(route);
		}
	}

	public void clearRoutes() {
		if (null != routes) {
			routes.clear();
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RouteViewHolder holder = null;
		if (null == view) {
			holder = new RouteViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.list_item_manage_frequently_used_routes, parent, false);
			holder.aliasText = (TextView) view.findViewById(R.id.txt_name_frequently_used_routes);
			// The filter is attached once per inflated row and limits the displayed alias to 8
			// characters.
			holder.aliasText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
			holder.destinationText = (TextView) view.findViewById(R.id.txt_num_destination);
			holder.originText = (TextView) view.findViewById(R.id.txt_origin);
			holder.divider = view.findViewById(R.id.line);
			view.setTag(holder);
		} else {
			holder = (RouteViewHolder) view.getTag();
		}
		RouteBean routeBean = routes.get(position);
		bindView(holder, position, routeBean);
		return view;
	}

	private void bindView(RouteViewHolder holder, int position, RouteBean routeBean) {
		if (null != holder) {
			holder.aliasText.setText(routeBean.getmAlias());
			holder.destinationText.setText(routeBean.getFormatedRoutes());
			holder.originText.setText(routeBean.getFormatedOrigin());
			// For example, with 3 routes, position 2 hides the divider and positions 0 and 1 show
			// it. Both branches are needed because recycled rows keep their previous visibility.
			if (position == routes.size() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 常用路线viewholder
	 */
	private static class RouteViewHolder {
		public TextView aliasText;
		public TextView destinationText;
		public TextView originText;
		public View divider;
	}
}
