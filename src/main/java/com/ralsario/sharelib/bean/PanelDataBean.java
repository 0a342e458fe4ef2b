/*
 * Holds the content one platform shares and is Parcelable so it can ride inside a ShareItem extra
 * to WBShareActivity. The Parcel constructor must read the seven strings in exactly the order
 * writeToParcel writes them. Each field is null unless the JSON or a setter filled it.
 */
package com.ralsario.sharelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个平台要分享的内容；mediaType取MediaTypeEnum的值
 */
public class PanelDataBean implements Parcelable {
	private String mediaType;
	private String title;
	private String content;
	private String url;
	private String imgUrl;
	private String userName; // 小程序原始id
	private String path; // 小程序页面路径

	public PanelDataBean() {
	}

	/**
	 * Must read the fields in the same order writeToParcel writes them, or the values shift into
	 * the wrong fields.
	 */
	protected PanelDataBean(Parcel in) {
		mediaType = in.readString();
		title = in.readString();
		content = in.readString();
		url = in.readString();
		imgUrl = in.readString();
		userName = in.readString();
		path = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, so absent fields come back as null.
		dest.writeString(mediaType);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(url);
		dest.writeString(imgUrl);
		dest.writeString(userName);
		dest.writeString(path);
	}

	@Override
	public int describeContents() {
		// 0 because the object holds no file descriptors.
		return 0;
	}

	/**
	 * The Parcelable contract requires CREATOR so Android can rebuild the bean from a Parcel.
	 */
	public static final Creator<PanelDataBean> CREATOR = new Creator<PanelDataBean>() {
		@Override
		public PanelDataBean createFromParcel(Parcel in) {
			return new PanelDataBean(in);
		}

		@Override
		public PanelDataBean[] newArray(int size) {
			return new PanelDataBean[size];
		}
	};

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
