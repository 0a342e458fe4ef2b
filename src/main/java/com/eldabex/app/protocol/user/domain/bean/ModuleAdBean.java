/*
 * Holds one advertisement: a title, an image path and a jump URL, each with a plain getter and
 * setter. It extends the BaseBean in this package, not the retrofit BaseBean that
 * MineServiceActionBean extends.
 */
package com.eldabex.app.protocol.user.domain.bean;

@SuppressWarnings("serial")
public class ModuleAdBean extends BaseBean{
	private String ad_title;
	private String ad_pic_path;
	private String urljump;

	public String getAd_title() {
		return ad_title;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public String getAd_pic_path() {
		return ad_pic_path;
	}

	public void setAd_pic_path(String ad_pic_path) {
		this.ad_pic_path = ad_pic_path;
	}

	public String getUrljump() {
		return urljump;
	}

	public void setUrljump(String urljump) {
		this.urljump = urljump;
	}
}
