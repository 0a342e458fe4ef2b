/*
 * Serializable item that pairs a position index, a resource id and a text label. The constructor
 * sets all three, and each has a setter for later changes; the defaults are 0, 0 and "".
 */
package com.dortefen.huoyun.bean;

public class ActionItem extends BaseBean {
	private int index = 0;
	private int iResId = 0;
	private String sContent = "";

	public ActionItem(int index, int resId, String sContent) {
		super();
		this.index = index;
		this.iResId = resId;
		this.sContent = sContent;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getResId() {
		return iResId;
	}

	public void setResId(int resId) {
		this.iResId = resId;
	}

	public String getContent() {
		return sContent;
	}

	public void setContent(String sContent) {
		this.sContent = sContent;
	}

	
}
