/*
 * Feeds a ViewPager with one page per ActivityPagerBean: instantiateItem inflates an image page,
 * loads the bean's image URL into it through Picasso and attaches it to the pager, and destroyItem
 * detaches it again. Because the page view itself serves as the key object, isViewFromObject is a
 * plain identity check.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.ActivityPagerBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActivityPagerAdapter extends PagerAdapter {
	private List<ActivityPagerBean> items;
	Context context;

	public ActivityPagerAdapter(Context context, List<ActivityPagerBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the inflated view itself as the page key.
		return view == object;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}
	@Override
	public Object instantiateItem(View container, final int position) {
		View view = ((LayoutInflater) container.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_activity_pager_item, null);

		ImageView img_activity = (ImageView) view
				.findViewById(R.id.img_activity);
		// The pager only asks for positions below getCount, so the position indexes items
		// directly.
		final ActivityPagerBean activityInfo = items.get(position);
		// The click listener and the image transformation each receive this adapter and the bean
		// of this page.
		view.setOnClickListener(new ActivityItemClickListener(this, activityInfo));
		// Image loader: load, placeholder, error image, transformation, target
		Picasso.with(context)
				.load(activityInfo.getImageUrl())
				.placeholder(R.drawable.activity_popupdialog_default)
				.error(R.drawable.activity_popupdialog_default)
				.transform(new ActivityImageTransformation(this, activityInfo))
				.into(img_activity);

		((ViewPager) container).addView(view, 0);
		return view;
	}

}
