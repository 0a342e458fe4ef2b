package com.dortefen.huoyun.modules.business.cartype;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer implements ViewPager.PageTransformer {

	private float minAlpha = 0.5f;
	private float minScale = 0.65f;

	@Override
	public void transformPage(@NonNull View page, float position) {// 顺向滑动（前滑：-1~0，后滑：0~1）
		// 透明度
		if (position < -1) {
			page.setAlpha(minAlpha);
		} else if (position <= 1) {
			if (position < 0) {
				// Alpha falls linearly from 1 at the centre to minAlpha at ±1. At -0.5 it is 0.5 +
				// 0.5 * 0.5 = 0.75.
				page.setAlpha(minAlpha + (1 - minAlpha) * (1 + position));
			} else {
				page.setAlpha(minAlpha + (1 - minAlpha) * (1 - position));
			}
		} else {
			page.setAlpha(minAlpha);
		}
		// Certain animation requires the view size to set center point for it
		// 尺寸放大缩小
		int pageWidth = page.getWidth();
		int pageHeight = page.getHeight();
		page.setPivotY(pageHeight / 2);
		page.setPivotX(pageWidth / 2);
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			page.setScaleX(minScale);
			page.setScaleY(minScale);
			page.setPivotX(pageWidth);
		} else if (position <= 1) { // [-1,1]
			if (position < 0) {
				float scaleFactor = (1 - minScale) * (1 + position) + minScale;
				page.setScaleX(scaleFactor);
				page.setScaleY(scaleFactor);
				// The pivot slides from the centre towards the right edge as the page moves left.
				// At -0.5 it sits at 0.75 of the width.
				page.setPivotX(pageWidth * (0.5f + 0.5f * (-position)));
			} else {
				float scaleFactor = (1 - minScale) * (1 - position) + minScale;
				page.setScaleX(scaleFactor);
				page.setScaleY(scaleFactor);
				// This mirrors the left case: the pivot moves from the centre at 0 to the left
				// edge at 1.
				page.setPivotX(pageWidth * (0.5f * (1 - position)));
			}
		} else { // (1,+Infinity]
					// This page is way off-screen to the right.
			page.setPivotX(0);
			page.setScaleX(minScale);
			page.setScaleY(minScale);
		}

	}

}
