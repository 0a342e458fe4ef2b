/*
 * Draws a row of five star images for a rating: setRatingParams stores the context, spacing,
 * rating (capped at 5) and size, then calls updateStars, which rebuilds the children from those
 * fields.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortefen.huoyun.R;

public class HYRatingBar extends LinearLayout {
	private boolean large;
	private Context context;
	private int starSpacing;
	private float rating;

	public HYRatingBar(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.views_hyratingbar, this);
	}

	public HYRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateStars() {
		// Clears the inflated layout or earlier stars, so repeated calls leave exactly five
		// children.
		this.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Zero width with weight 1 splits the row evenly; all five stars share this one params
		// object.
		layoutParams.weight = 1.0f;
		for (int i = 1; i <= 5; i++) {
			// Uses the context stored by setRatingParams, so that must run first.
			ImageView view = new ImageView(context);
			view.setLayoutParams(layoutParams);
			// 整数
			if (i <= (int) Math.floor(this.rating)) {
				if (this.large) {
					view.setImageResource(R.drawable.ratered_big);
				} else {
					view.setImageResource(R.drawable.ratered_little);
				}
				// 小数
			} else if (i == (int) Math.ceil(this.rating)) {
				// 向上取整
				if ((int) Math.floor(this.rating + 0.5f) != (int) Math
						.floor(this.rating)) {
					// A fraction of 0.5 or more gives a full star, below that a half: 3.7 gives
					// floor(4.2)=4≠3, full; 3.3 gives floor(3.8)=3, half.
					if (this.large) {
						view.setImageResource(R.drawable.ratered_big);
					} else {
						view.setImageResource(R.drawable.ratered_little);
					}
					// 半颗星
				} else {
					if (this.large) {
						view.setImageResource(R.drawable.halfrate_big);
					} else {
						view.setImageResource(R.drawable.halfrate_little);
					}
				}
			} else {
				if (this.large) {
					view.setImageResource(R.drawable.rategrey_big);
				} else {
					view.setImageResource(R.drawable.rategrey_little);
				}
			}
			view.setTag(i);
			// Only the last star has no right padding, so spacing falls between stars.
			view.setPadding(0, 0, (i == 5) ? 0 : starSpacing, 0);
			this.addView(view);
		}
	}

	public void setRatingParams(Context context, int starSpacing,
			float rating, boolean large) {
		this.context = context;
		this.starSpacing = starSpacing;
		this.rating = rating;
		if (this.rating > 5) {
			this.rating = 5;
		}
		this.large = large;
		updateStars();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
