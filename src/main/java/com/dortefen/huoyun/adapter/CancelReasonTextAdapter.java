/*
 * Lists cancellation reasons from a string array and tracks one chosen row, which is drawn with a
 * check icon and a red background. Callers set the array with setReasons, move the choice with
 * setSelectedPosition and read it back with getSelectedReason. Each change triggers a redraw so
 * bindItem can repaint every visible row.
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

public class CancelReasonTextAdapter extends BaseAdapter {

	private Context context;

	private String[] reasons;
	/**
	 * -1 means no reason is chosen yet.
	 */
	private int selectedPosition = -1;

	public CancelReasonTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null array is ignored and the previous reasons stay, but the list is still redrawn.
	 */
	public void setReasons(String[] reasons) {
		if (reasons != null) {
			this.reasons = reasons;
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (reasons == null || reasons.length <= 0) {
			return 0;
		} else {
			return reasons.length;
		}
	}

	@Override
	public Object getItem(int arg0) {
		// Out-of-range positions return an empty string, so getSelectedReason returns "" while
		// nothing is chosen.
		return (arg0 < 0 || arg0 >= getCount()) ? "" : reasons[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public void setSelectedPosition(int position) {
		// Out-of-range and unchanged positions are ignored without a redraw, so this method never
		// sets the choice back to -1.
		if (position < 0 || position >= getCount() || this.selectedPosition == position) {
			return;
		}
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * 通过position获取选中的选项
	 * 
	 * @return 选择的选项的内容
	 */
	public String getSelectedReason() {
		return (String) getItem(selectedPosition);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		CancelViewHolder viewHolder;
		if (arg1 == null) {
			viewHolder = new CancelViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			arg1 = inflater.inflate(R.layout.item_cancel_order, arg2, false);
			viewHolder.label = (TextView) arg1.findViewById(R.id.tv_item_cancel);
			viewHolder.checkIcon = (ImageView) arg1.findViewById(R.id.iv_select_cancel);
			viewHolder.root = (RelativeLayout) arg1.findViewById(R.id.rl_cancel);
			arg1.setTag(viewHolder);
		} else {
			viewHolder = (CancelViewHolder) arg1.getTag();
		}

		String strReason = reasons[arg0];
		bindItem(viewHolder, strReason, arg0);

		return arg1;
	}

	/**
	 * 适配selected item
	 */
	private void bindItem(CancelViewHolder viewHolder, String strReason, int position) {
		// Both branches set the icon and the background, since a recycled row may be the one that
		// was highlighted before.
		if (selectedPosition == position) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			viewHolder.root.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_remark_red_item_shape));
		} else {
			viewHolder.checkIcon.setVisibility(View.GONE);
			viewHolder.root.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_remark_item_selector));
		}
		viewHolder.label.setText(strReason);

	}

	private static class CancelViewHolder {
		public TextView label;
		public ImageView checkIcon;
		public RelativeLayout root;
	}

}
