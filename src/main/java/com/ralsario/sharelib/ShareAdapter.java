/*
 * Binds each ShareItem to a centred TextView that shows the platform name with an icon above it.
 * getView sets every attribute on each bind, so a recycled view never keeps the text, icon or
 * click handler of an earlier item. Taps go to the OnItemClickListener given at construction.
 */
package com.ralsario.sharelib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsario.sharelib.bean.ShareItem;

import java.util.ArrayList;

/**
 * 分享面板的平台格子：图标加名称，未安装的平台用灰色图标
 */
public class ShareAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ShareItem> items;
	private final OnItemClickListener listener;

	public ShareAdapter(Context context, ArrayList<ShareItem> items, OnItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ShareItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A convertView is reused only when it is a TextView, because every cell built here is a
		// TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		final ShareItem item = getItem(position);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, ShareUtils.dp2px(context, 10), 0, ShareUtils.dp2px(context, 10));
		view.setText(item.getTitle());
		view.setCompoundDrawablePadding(ShareUtils.dp2px(context, 6));
		// The drawable goes in the top slot, which puts the icon above the title.
		view.setCompoundDrawablesWithIntrinsicBounds(0, iconOf(item), 0, 0);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener makes taps do nothing instead of throwing.
				if (listener != null) {
					listener.onItemClick(item);
				}
			}
		});
		return view;
	}

	/**
	 * Sina and any unknown type fall to the default branch, which returns the generic icon whether
	 * or not the app is installed.
	 */
	private int iconOf(ShareItem item) {
		boolean installed = item.isAppSupported();
		switch (item.getShareType()) {
			case ShareUtils.TYPE_WEIXIN:
				return installed ? R.drawable.install_weixin : R.drawable.uninstall_weixin;
			case ShareUtils.TYPE_TIMELINE:
				return installed ? R.drawable.install_pengyouquan : R.drawable.uninstall_pengyouquan;
			case ShareUtils.TYPE_QQ:
				return installed ? R.drawable.install_qq : R.drawable.uninstall_qq;
			default:
				return R.drawable.share_ic;
		}
	}
}
