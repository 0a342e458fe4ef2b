/*
 * Top-level share data that Gson maps from the panel JSON. Its title, content and image URL are
 * the defaults that ShareExecutor.dataOf copies into a panel's empty fields.
 */
package com.ralsario.sharelib.bean;

import java.util.List;

/**
 * 分享面板数据：标题、内容、配图与各平台面板
 */
public class ShareBean {
	private String title;
	private String content;
	private String imgUrl;
	/**
	 * Each panel's key picks the platform and its optional data overrides the defaults above. null
	 * yields no items.
	 */
	private List<PanelsBean> panels;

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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public List<PanelsBean> getPanels() {
		return panels;
	}

	public void setPanels(List<PanelsBean> panels) {
		this.panels = panels;
	}
}
