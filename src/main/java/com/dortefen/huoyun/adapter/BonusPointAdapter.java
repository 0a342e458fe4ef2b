/*
 * List adapter that owns a growing list of bonus point entries and shows each as a title line and
 * a content line, both formatted by the entry using the adapter's context. Callers fill it through
 * clear and addPoint, neither of which refreshes the view, so they must call notifyDataSetChanged
 * afterwards.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.BonusPointBean;

import java.util.ArrayList;
import java.util.List;

public class BonusPointAdapter extends BaseAdapter {

	private Context context;
	private List<BonusPointBean> points;

	public BonusPointAdapter(Context context) {
		this.context = context;
		points = new ArrayList<BonusPointBean>();
	}

	public int getCount() {
		return (null != points) ? points.size() : 0;
	}

	/**
	 * Returns null rather than throwing for positions outside 0..count-1.
	 */
	public Object getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return points.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		if (null != points) {
			points.clear();
		}
	}

	/**
	 * Null entries are skipped, so the list never holds null.
	 */
	public void addPoint(BonusPointBean point) {
		if (null != point) {
			points.add(point);
		}
	}

	public View getView(int position, View view, ViewGroup parent) {
		BonusPointBean point = points.get(position);
		ViewHolder holder = null;
		// A null view means no recycled row is available, so a row is inflated and its holder
		// stored in the tag; otherwise the stored holder is reused.
		if (null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.item_bonuspoint_award, parent, false);
			holder.titleText = (TextView) view.findViewById(R.id.txt_awardtitle);
			holder.contentText = (TextView) view.findViewById(R.id.txt_awardcontent);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.titleText.setText(point.getFormatedTitle(context));
		holder.contentText.setText(point.getFormatedContext(context));
		return view;
	}

	static class ViewHolder {
		public TextView titleText;
		public TextView contentText;
	}
}
