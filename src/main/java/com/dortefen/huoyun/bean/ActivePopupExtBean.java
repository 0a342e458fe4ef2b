/*
 * Holds one popup's activity list string, a weakly held view and an index, with plain getters and
 * setters.
 */
package com.dortefen.huoyun.bean;

import android.view.View;

import java.lang.ref.WeakReference;

public class ActivePopupExtBean {

	String activitiesList;
	/**
	 * Weak reference, so this bean does not keep the view alive; get() on it may return null once
	 * the view has been collected.
	 */
	WeakReference<View> imgBtnCommonRight;
	public String getActivitiesList() {
		return activitiesList;
	}
	public void setActivitiesList(String activitiesList) {
		this.activitiesList = activitiesList;
	}
	public WeakReference<View> getImgBtnCommonRight() {
		return imgBtnCommonRight;
	}
	public void setImgBtnCommonRight(WeakReference<View> imgBtnCommonRight) {
		this.imgBtnCommonRight = imgBtnCommonRight;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Starts at 0 for every new bean until setIndex is called.
	 */
	int index = 0;

}
