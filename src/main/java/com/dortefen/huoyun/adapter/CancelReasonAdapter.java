/*
 * Single-choice list of cancel reasons. setReasons supplies the rows, setSelectedPosition marks
 * one, and getView gives that row a red background and a visible selection icon. The selection is
 * an index into the current list, held in selectedPosition.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CancelResonBean;

import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {

	private Context context;
	private List<CancelResonBean> reasons;
	/**
	 * -1 means nothing is selected; it is only ever replaced by an index inside the list.
	 */
	private int selectedPosition = -1;

	public CancelReasonAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null or empty list is ignored and the previous reasons stay, but the view is still
	 * refreshed. The selection is not reset, so after a swap the index may point at a different
	 * reason.
	 */
	public void setReasons(List<CancelResonBean> reasons) {
		if (null != reasons && reasons.size() > 0) {
			this.reasons = reasons;
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return (null != reasons && reasons.size() > 0) ? reasons.size() : 0;
	}

	public Object getItem(int position) {
		if (position >= 0 && position < getCount()) {
			return reasons.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Out-of-range indexes are ignored, so the selection can move but can never return to -1
	 * through here; selecting the row that is already selected skips the redraw.
	 */
	public void setSelectedPosition(int selectedPosition) {
		if (selectedPosition >= 0 && selectedPosition < getCount()) {
			if (this.selectedPosition != selectedPosition) {
				this.selectedPosition = selectedPosition;
				notifyDataSetChanged();
			}
		}
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.item_cancel_order, parent, false);
			holder.reasonText = (TextView) view.findViewById(R.id.tv_item_cancel);
			holder.selectedIcon = (ImageView) view.findViewById(R.id.iv_select_cancel);
			holder.container = (RelativeLayout) view.findViewById(R.id.rl_cancel);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CancelResonBean resonBean = reasons.get(position);
		bindView(holder, resonBean.getText(), position);
		return view;
	}

	private void bindView(ViewHolder holder, String text, int position) {
		// Both branches set the icon and the background because recycled rows may still show
		// another row's selected state.
		if (selectedPosition == position) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
			holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_remark_red_item_shape));
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
			holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_remark_item_selector));
		}
		holder.reasonText.setText(text);
	}

	private static class ViewHolder {
		public RelativeLayout container;
		public TextView reasonText;
		public ImageView selectedIcon;
	}
}
