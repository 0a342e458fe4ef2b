/*
 * List adapter that shows one row per share target, each with an icon and a title. Rows are
 * inflated once and then recycled through a ViewHolder stored as the view's tag. Each bind picks
 * the installed or uninstalled icon and text colour from the item's installed flag, which the
 * adapter only reads. Item ids are the positions.
 */
package com.dortefen.huoyun.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.share.ShareHandler.ShareAppInfo;

import java.util.ArrayList;

/**
 * 分享平台适配器
 */
public class ShareAppAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is held by reference, so its later changes show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ShareAppInfo> items;

	public ShareAppAdapter(Context context, ArrayList<ShareAppInfo> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means no recycled row is available. A new row is then inflated with
		// attachToRoot false, since the adapter view adds it itself, and its child views are
		// cached in the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.share_weibo_item, parent,
					false);
			vh.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			vh.name = (TextView) convertView.findViewById(R.id.app_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ShareAppInfo item = items.get(position);
		vh.name.setText(item.title);
		if (item.installed) {
			// Both branches set the icon and the colour, so a recycled row never keeps the
			// previous item's look.
			vh.icon.setImageResource(Integer.valueOf(item.installIconRes));
			vh.name.setTextColor(context.getResources().getColorStateList(
					R.color.share_app_name_install_state));
		} else {
			vh.icon.setImageResource(Integer.valueOf(item.uninstallIconRes));
			vh.name.setTextColor(context.getResources().getColorStateList(
					R.color.share_app_name_uninstall_state));
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView name;
	}

}
