/*
 * RecyclerView adapter that shows a list of images, loading each URL through Glide with a default
 * car drawable as placeholder and fallback. setImages swaps the whole list and refreshes. An
 * optional listener registered with setOnItemClickListener receives the clicked row's view and
 * position.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.util.ImageItem;

public class DriverImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Starts empty; setImages replaces the list reference itself, and a null list makes
	 * getItemCount return 0.
	 */
	private List<ImageItem> images = new ArrayList<ImageItem>();
	private Context context;
	private OnItemClickListener itemClickListener;

	public DriverImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_img_layout, parent, false);
		return new ImageViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindImage((ImageViewHolder) holder, position);
	}

	private void bindImage(final ImageViewHolder holder, int position) {
		if (getItemCount() >= 0) {
			ImageItem imageItem = images.get(position);
			if (imageItem != null) {
				String imageUrl = imageItem.getUrl();
				// Empty or null URLs show the default drawable directly, which also replaces any
				// image left in a recycled holder.
				if (!TextUtils.isEmpty(imageUrl)) {
					GlideImageLoader.with(context)
							.placeholder(R.drawable.sy_driver_default_car)
							.load(imageUrl)
							.into(holder.carImage);
				} else {
					holder.carImage.setImageResource(R.drawable.sy_driver_default_car);
				}
				// The listener is read at bind time, so it must be set before rows are bound for
				// those rows to respond to clicks.
				if (itemClickListener != null) {
					holder.itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// The position is read at click time rather than captured at bind
							// time, so it matches the row's current place after items move without
							// a rebind.
							int position = holder.getLayoutPosition();
							itemClickListener.onItemClick(holder.itemView, position);
						}
					});
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return (null != images && images.size() > 0) ? images.size() : 0;
	}

	public void setImages(List<ImageItem> images) {
		this.images = images;
		notifyDataSetChanged();
	}


	/**
	 * ViewHolder
	 */
	private class ImageViewHolder extends RecyclerView.ViewHolder {
		private ImageView carImage;

		public ImageViewHolder(View itemView) {
			super(itemView);

			carImage = (ImageView) itemView.findViewById(R.id.img_carImg);
		}

	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * OnItemClickListener
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}


}
