/*
 * Tab button with an icon and a title, inflated from layout_navi_tab_button. Callers supply the
 * selected and unselected drawables. setSelectedButton then stores the state and swaps the icon
 * and the title color together. refreshImage reapplies the stored state after the drawables
 * change.
 */
package com.dortefen.huoyun.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;

public class NaviTabButton extends LinearLayout {
	private ImageView tabImage;
	private TextView titleView;
	private Drawable unselectedImage;
	private Drawable selectedImage;
	private Context context;
	private boolean selected = false;
	private int index;

	public NaviTabButton(Context context) {
		this(context, null);
	}

	public NaviTabButton(Context context, AttributeSet attrs) {
		// Passes -1 as the default style to the three-argument constructor.
		this(context, attrs, -1);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NaviTabButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot set to true adds the children to this layout, which lets the
		// two findViewById calls below find them.
		mInflater.inflate(R.layout.layout_navi_tab_button, this, true);
		tabImage = (ImageView) findViewById(R.id.tab_btn_default);
		titleView = (TextView) findViewById(R.id.tab_btn_title);
	}


	public void setUnselectedImage(Drawable unselectedImage) {
		this.unselectedImage = unselectedImage;
	}

	public void setSelectedImage(Drawable selectedImage) {
		this.selectedImage = selectedImage;
	}

	/**
	 * 设置字体的颜色
	 *
	 * @param selected
	 */
	@SuppressWarnings("deprecation")
	private void setSelectedColor(Boolean selected) {
		if (selected) {
			titleView.setTextColor(getResources().getColor(
					R.color.ce6454a));
		} else {
			titleView.setTextColor(getResources().getColor(
					R.color.c999999));
		}
	}

	public void setSelectedButton(Boolean selected) {
		this.selected = selected;
		setSelectedColor(selected);
		if (selected) {
			// If the matching drawable setter was not called yet, the icon is set to a null
			// drawable and shows nothing.
			tabImage.setImageDrawable(selectedImage);
		} else {
			tabImage.setImageDrawable(unselectedImage);
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Shows the image of the current state again, after its drawables were replaced.
	 */
	public void refreshImage() {
		setSelectedButton(selected);
	}

	/**
	 * 设置底部文字
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

}
