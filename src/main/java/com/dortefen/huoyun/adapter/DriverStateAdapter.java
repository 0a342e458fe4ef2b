/*
 * Shows a list of state entries, each with its time, as a vertical timeline with one row per
 * DriverStateBean. Rows are inflated once and their views cached in a TimelineViewHolder tag.
 * bindItem picks the marker that TimeLineHeader draws from the row's place in the shared states
 * list.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.DriverStateBean;
import com.dortefen.huoyun.proviews.TimeLineHeader;

import java.util.ArrayList;
import java.util.List;

public class DriverStateAdapter extends BaseAdapter {

	private List<DriverStateBean> states;
	private Context context;

	public DriverStateAdapter(Context context) {
		this.context = context;

		states = new ArrayList<DriverStateBean>();
	}

	@Override
	public int getCount() {
		return states == null ? 0 : states.size();
	}

	@Override
	public Object getItem(int position) {
		return (position < 0 || position >= getCount()) ? null : states.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TimelineViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_orderdetail_timeline, parent, false);
			holder = new TimelineViewHolder();
			holder.header = (TimeLineHeader) convertView.findViewById(R.id.timelineheader);
			holder.stateText = (TextView) convertView.findViewById(R.id.txt_state);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (TimelineViewHolder) convertView.getTag();
		}

		DriverStateBean bean = states.get(position);
		bindItem(holder, position, bean);

		return convertView;
	}

	private void bindItem(TimelineViewHolder holder, int position, DriverStateBean bean) {
		// With a null bean the row is returned without binding any text or marker.
		if (holder == null || bean == null) {
			return;
		}

		holder.stateText.setText(bean.getState());
		holder.timeText.setText(bean.getTimepoint());

		// 最上面的一个为end
		if (position == 0) {
			holder.header.setState(TimeLineHeader.Position.END.ordinal());
			if (states.size() - 1 == position) {
				holder.header.setEndState();
			}

		} else if (position == states.size() - 1) {
			holder.header.setState(TimeLineHeader.Position.START.ordinal());
		} else {
			holder.header.setState(TimeLineHeader.Position.PASS.ordinal());
		}

		// INVISIBLE rather than GONE keeps the last row's height while dropping the connector
		// below it.
		holder.line.setVisibility(position == states.size() - 1 ? View.INVISIBLE : View.VISIBLE);
	}

	public void setStates(List<DriverStateBean> stateList) {
		// A null list is ignored; otherwise the caller's list is kept by reference.
		if (stateList == null) {
			return;
		}
		states = stateList;
		notifyDataSetChanged();
	}

	private static class TimelineViewHolder {
		public TimeLineHeader header;
		public TextView stateText;
		public TextView timeText;
		public View line;
	}
}
