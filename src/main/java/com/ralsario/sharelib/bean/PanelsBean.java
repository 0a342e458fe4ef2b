/*
 * A Parcelable that pairs a panel key with its PanelDataBean content. This lets it travel in
 * Intents on its own or nested inside ShareItem.
 */
package com.ralsario.sharelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanelsBean implements Parcelable {
	private String panelKey; // 面板key
	private PanelDataBean panelData; // 面板关联内容

	public String getPanelKey() {
		return panelKey;
	}

	public void setPanelKey(String panelKey) {
		this.panelKey = panelKey;
	}

	public PanelDataBean getPanelData() {
		return panelData;
	}

	public void setPanelData(PanelDataBean panelData) {
		this.panelData = panelData;
	}

	public PanelsBean() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, key string then panelData, must match the read order in the Parcel
		// constructor, or the fields come back shifted.
		dest.writeString(this.panelKey);
		dest.writeParcelable(this.panelData, flags);
	}

	public PanelsBean(Parcel in) {
		this.panelKey = in.readString();
		// Uses PanelDataBean's class loader so the nested object can be rebuilt. A null panelData
		// is written and read back as null.
		this.panelData = in.readParcelable(PanelDataBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<PanelsBean> CREATOR = new Parcelable.Creator<PanelsBean>() {
		@Override
		public PanelsBean createFromParcel(Parcel source) {
			return new PanelsBean(source);
		}

		@Override
		public PanelsBean[] newArray(int size) {
			return new PanelsBean[size];
		}
	};
}
