/*
 * Picasso transformation for activity images. It rounds the corners by a radius of 2.5dp,
 * converted to pixels with the adapter's context.
 */
package com.dortefen.huoyun.adapter;

import android.graphics.Bitmap;

import com.dortefen.android.lib.commons.BitmapUtils;
import com.dortefen.huoyun.bean.ActivityPagerBean;
import com.dortefen.huoyun.utils.ToastUtils;
import com.squareup.picasso.Transformation;

/**
 * 活动图片切成圆角；按图片地址区分缓存
 */
class ActivityImageTransformation implements Transformation {

	private final ActivityPagerAdapter adapter;
	private final ActivityPagerBean activityInfo;

	ActivityImageTransformation(ActivityPagerAdapter adapter, ActivityPagerBean activityInfo) {
		this.adapter = adapter;
		this.activityInfo = activityInfo;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap rounded = BitmapUtils.roundCorners(source, ToastUtils.dp2px(adapter.context, 2.5f));
		// Picasso requires the source to be recycled when a new bitmap is returned
		if (rounded != source) {
			// A new bitmap replaces the source, so the source is no longer needed once the rounded
			// copy exists.
			source.recycle();
		}
		return rounded;
	}

	@Override
	public String key() {
		// Picasso caches transformed bitmaps by this key, which includes the image address. Two
		// images with the same address share one cached result.
		return "bitmap" + activityInfo.getImageUrl();
	}
}
