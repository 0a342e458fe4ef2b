/*
 * A Parcelable model of one entry in the share grid. It holds a display type, title, content,
 * media type string, linked PanelsBean and an app-supported flag. writeToParcel and the Parcel
 * constructor read and write the same six fields in the same order. A reordering on one side
 * without the other would corrupt every later field.
 */
package com.ralsario.sharelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareItem implements Parcelable {
	private int shareType; // 分享item显示的类型
	private String title;  // 显示面板名称
	private String content; //分享内容
	private String mediaType; //  分享媒体类型
	private PanelsBean panelBean; // 分享item 关联内容
	private boolean appSupported; // app是否支持

	/**
	 * The read order mirrors writeToParcel: an int, three strings, the nested PanelsBean, then a
	 * byte.
	 */
	protected ShareItem(Parcel in) {
		this.shareType = in.readInt();
		this.title = in.readString();
		this.content = in.readString();
		this.mediaType = in.readString();
		// Uses PanelsBean's class loader so its CREATOR can be found. A null panelBean comes back
		// as null.
		this.panelBean = in.readParcelable(PanelsBean.class.getClassLoader());
		// The flag travels as a byte, with 1 for true and 0 for false. Any nonzero byte reads back
		// as true.
		this.appSupported = in.readByte() != 0;
	}

	public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
		@Override
		public ShareItem createFromParcel(Parcel in) {
			return new ShareItem(in);
		}

		@Override
		public ShareItem[] newArray(int size) {
			return new ShareItem[size];
		}
	};

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public PanelsBean getPanelBean() {
		return panelBean;
	}

	public void setPanelBean(PanelsBean panelBean) {
		this.panelBean = panelBean;
	}

	/**
	 * Leaves shareType at 0 and appSupported false, with every string and panelBean null until the
	 * setters run.
	 */
	public ShareItem(){}

	public boolean isAppSupported() {
		return appSupported;
	}

	public void setAppSupported(boolean appSupported) {
		this.appSupported = appSupported;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.shareType);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.mediaType);
		dest.writeParcelable(this.panelBean, flags);
		dest.writeByte((byte) (this.appSupported ? 1 : 0));
	}

}
