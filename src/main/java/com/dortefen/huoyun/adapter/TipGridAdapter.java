/*
 * Grid adapter of tips in which at most one item is checked. checkedStates holds one flag per tip;
 * setTips and clearChecked rebuild it with every flag false. toggleChecked flips one flag, clears
 * the rest and notifies the listener, and getView styles each cell from its flag. selectTip and
 * clearIfAbsent map a tip string to its index, and getSelectedTip maps the checked index back to
 * its string.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;

import java.util.List;

public class TipGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> tips;
	/**
	 * Keyed by position; stays null until a non-empty tip list has been set.
	 */
	private SparseBooleanArray checkedStates;
	private String tipFormat;
	private OnItemCheckedListener listener;

	public TipGridAdapter(Context context, List<String> tips) {
		this.context = context;
		// The format string is read once, before setTips, and each cell's text is its tip passed
		// through String.format with it.
		this.tipFormat = this.context.getString(R.string.tip_format);
		setTips(tips);
	}

	public void setTips(List<String> tips) {
		this.tips = tips;
		clearChecked();
	}

	/**
	 * A null or empty list leaves the existing states untouched and does not refresh the view.
	 */
	public void clearChecked() {
		if (null != tips && tips.size() > 0) {
			checkedStates = new SparseBooleanArray();
			int count = tips.size();
			for (int i = 0; i < count; i++) {
				checkedStates.put(i, false);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Single choice: with tips A, B, C and B checked, toggling 2 checks C and clears B, while
	 * toggling 1 again unchecks B. The listener hears only about the toggled position, and an
	 * index outside the states clears every flag with no callback.
	 */
	public void toggleChecked(int position) {
		if (null != checkedStates) {
			int count = checkedStates.size();
			for (int i = 0; i < count; i++) {
				if (position != i) {
					checkedStates.put(i, false);
				} else {
					checkedStates.put(i, !checkedStates.get(i));
					if (null != listener) {
						listener.onItemChecked(i, checkedStates.get(i));
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	public void selectTip(String tip) {
		if (!TextUtils.isEmpty(tip) && getCount() > 0) {
			int pos = tips.indexOf(tip);
			if (pos >= 0) {
				toggleChecked(pos);
			}
		}
	}

	/**
	 * Clears the selection when the tip is empty, the list is empty or the tip is not in the list.
	 * A tip that is present leaves the current selection as it is and does not check that tip.
	 */
	public void clearIfAbsent(String tip) {
		if (!TextUtils.isEmpty(tip) && getCount() > 0) {
			int pos = tips.indexOf(tip);
			if (pos < 0) {
				clearChecked();
			}
		} else {
			clearChecked();
		}
	}

	/**
	 * Returns the first checked tip, or an empty string when none is checked or the list is empty.
	 */
	public String getSelectedTip() {
		String ret = "";
		if (getCount() > 0) {
			int count = checkedStates.size();
			for (int i = 0; i < count; i++) {
				if (checkedStates.get(i)) {
					ret = tips.get(i);
					break;
				}
			}
		}
		return ret;
	}

	public int getCount() {
		return (null != tips) ? tips.size() : 0;
	}

	public Object getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return tips.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		TipViewHolder holder = null;
		if (null == view) {
			holder = new TipViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.item_tip, parent, false);
			holder.rootLayout = (LinearLayout) view.findViewById(R.id.layout_rootview);
			holder.tipText = (TextView) view.findViewById(R.id.tv_tip_grid);
			view.setTag(holder);
		} else {
			holder = (TipViewHolder) view.getTag();
		}
		String tip = (String) getItem(position);
		tip = String.format(tipFormat, tip);
		holder.tipText.setText(tip);
		if (null != checkedStates) {
			if (!checkedStates.get(position)) {
				holder.rootLayout.setBackgroundResource(R.drawable.bg_tip_normal_shape);
				holder.tipText.setTextColor(this.context.getResources().getColor(R.color.c666666));
			} else {
				holder.rootLayout.setBackgroundResource(R.drawable.bg_tip_checked);
				holder.tipText.setTextColor(this.context.getResources().getColor(R.color.ce6454a));
			}
		}
		return view;
	}

	public void setOnItemCheckedListener(OnItemCheckedListener listener) {
		this.listener = listener;
	}

	static class TipViewHolder {
		LinearLayout rootLayout;
		TextView tipText;
	}

	public interface OnItemCheckedListener {

		public void onItemChecked(int position, boolean checked);
	}
}
