/*
 * Lists promotion entries in a ListView. Each row shows an image loaded through GlideImageLoader
 * and a title that carries a badge drawable on its right until the entry is read. Entries are
 * added one at a time with add and removed with clear; neither refreshes the view, so the caller
 * calls notifyDataSetChanged afterward.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.FavourableBean;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.views.RecycleImageView;

import java.util.ArrayList;
import java.util.List;

public class FavourableAdapter extends BaseAdapter {
	private Context context;
	private List<FavourableBean> favourables;
	
	public FavourableAdapter(Context context) {
		this.context = context;
		favourables = new ArrayList<FavourableBean>();
	}

	/**
	 * Null entries are skipped.
	 */
	public void add(FavourableBean favourables) {
		if (null != favourables) {
			this.favourables.add(favourables);
		}
	}

	public void clear() {
		if (null != favourables) {
			favourables.clear();
		}
	}

	@Override
	public int getCount() {
		return (null == favourables) ? 0 : favourables.size();
	}

	@Override
	public Object getItem(int position) {
		// Negative positions and a null list return null; other positions are passed straight to
		// the list.
		return (position < 0 || null == favourables) ? null : favourables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavourableViewHolder holder = null;
		if (null == convertView) {
			holder = new FavourableViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_favourable, parent, false);
			holder.imageView = (RecycleImageView) convertView.findViewById(R.id.image_favourable);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_favourable_title);
			convertView.setTag(holder);
		} else {
			holder = (FavourableViewHolder) convertView.getTag();
		}

		bindView(holder, favourables.get(position));
		return convertView;
	}

	private void bindView(FavourableViewHolder holder, FavourableBean detail) {
		if (null == holder || null == detail) {
			return;
		}

		// The image loads first, then the title and its read-state badge are set.
		loadImage(holder, detail.getImageUrl());
		holder.titleText.setText(detail.getTitle());
		if (detail.getIsRead()) {
			// Read entries clear any badge a recycled row may still carry.
			holder.titleText.setCompoundDrawables(null, null, null, null);
		} else {
			Drawable imageRight = context.getResources().getDrawable(R.drawable.new_pic);
			int imageRightMinWidth = imageRight.getMinimumWidth();
			int imageRightMinHeight = imageRight.getMinimumHeight();
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; with the default empty bounds the badge would draw nothing.
			imageRight.setBounds(0, 0, imageRightMinWidth, imageRightMinHeight);
			holder.titleText.setCompoundDrawables(null, null, imageRight, null);
		}

	}

	private void loadImage(final FavourableViewHolder vh, String imageUrl) {
		// empty or "none.gif" URLs show the error image instead of loading
		if (TextUtils.isEmpty(imageUrl) || (imageUrl.indexOf("none.gif") > 0)) {
			vh.imageView.setImageResource(FavourableBean.ErrorImage);
		} else {
			// The error image doubles as the placeholder, so a row shows it while loading and
			// keeps it if the load fails.
			GlideImageLoader.with(context).load(imageUrl).error(FavourableBean.ErrorImage).placeholder(FavourableBean.ErrorImage).context(context)
					.into(vh.imageView);
		}
	}

	static class FavourableViewHolder {
		public RecycleImageView imageView;
		public TextView titleText;
	}
}
