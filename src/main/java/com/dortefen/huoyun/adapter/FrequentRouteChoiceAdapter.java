/*
 * Single-choice list adapter for RouteBean items. The caller fills it with clearRoutes and
 * addRoute, marks one row with setSelectedPosition and reads the choice back with
 * getSelectedRoute. None of these methods call notifyDataSetChanged, so the caller must refresh
 * the list itself. Each row shows a check image for the selected position, the route alias, origin
 * and destinations, and a details icon that opens RouteDetailsActivity with the route in the
 * "routeBean" extra.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.RouteDetailsActivity;
import com.dortefen.huoyun.bean.RouteBean;

import java.util.ArrayList;
import java.util.List;

public class FrequentRouteChoiceAdapter extends BaseAdapter {

	private Context context;
	private List<RouteBean> routes;
	/**
	 * -1 means no route is selected; the value is not adjusted when routes are cleared or added.
	 */
	private int selectedPosition = -1;

	public FrequentRouteChoiceAdapter(Context context) {
		this.context = context;
		routes = new ArrayList<RouteBean>();
	}

	@Override
	public int getCount() {
		return (routes == null ? 0 : routes.size());
	}

	public void clearRoutes() {
		if (routes != null) {
			routes.clear();
		}
	}

	public void addRoute(RouteBean route) {
		// Null routes are dropped, so positions count only non-null routes.
		if (route != null)
			routes.add(route);
	}

	@Override
	public Object getItem(int position) {
		return (position >= 0 && position < getCount() ? routes.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public RouteBean getSelectedRoute() {
		// A selection of -1 or one out of range returns null. For example, with 2 routes,
		// selectedPosition 2 returns null.
		return (selectedPosition >= 0 && selectedPosition < routes.size() ? routes.get(selectedPosition) : null);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.list_item_choose_frequently_used_routes, parent, false);
			holder.chooseImage = (ImageView) view.findViewById(R.id.img_choose_listview_item);
			holder.detailsImage = (ImageView) view.findViewById(R.id.img_details);
			holder.nameText = (TextView) view.findViewById(R.id.txt_name_frequently_used_routes);
			// A length filter, set once per inflated row, limits the alias shown to 8 characters.
			holder.nameText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
			holder.destinationText = (TextView) view.findViewById(R.id.txt_num_destination);
			holder.originText = (TextView) view.findViewById(R.id.txt_origin);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final RouteBean route = routes.get(position);
		bindRouteView(holder, position, route);

		return view;
	}

	private void bindRouteView(final ViewHolder holder, final int position, final RouteBean route) {

		if (holder == null) {
			return;
		}

		// The check image is set from selectedPosition on every bind, so a recycled row never
		// keeps a stale check mark.
		if (selectedPosition == position) {
			holder.chooseImage.setImageResource(R.drawable.checked);
		} else {
			holder.chooseImage.setImageResource(R.drawable.check_route_item_gray);
		}

		holder.nameText.setText(route.getmAlias());
		holder.destinationText.setText(route.getFormatedRoutes());
		holder.originText.setText(route.getFormatedOrigin());

		// A new listener is attached on every bind, so a recycled row opens the route it currently
		// shows, which the listener holds through the final parameter.
		holder.detailsImage.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				// Reports the click to the GrowingIO SDK before navigating.
				VdsAgent.onClick(this, view);
				Intent intent = new Intent();
				intent.setClass(context, RouteDetailsActivity.class);
				// putExtra with a RouteBean requires the bean to be Serializable or Parcelable.
				intent.putExtra("routeBean", route);
				context.startActivity(intent);
			}
		});
	}

	private static class ViewHolder {
		public ImageView detailsImage;
		public ImageView chooseImage;
		public TextView nameText;
		public TextView destinationText;
		public TextView originText;
	}
}
