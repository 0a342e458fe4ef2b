/*
 * Describes one selectable action: index, image resource id, text, text size, minimum height, tag
 * id and icon, plus an optional string map of extra tags created on first use.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.util.HashMap;

public class ActionItem extends BaseBean {
	/**
	 * A key name constant and the string "1", for use with putExtraTag and getExtraTag.
	 */
	public static final String TRUE_VALUE = "1";
	public static final String CANCEL_OBVIOUS_KEY = "cancelObviousTag";
	public static final String IS_TRANSIT_CANCEL_KEY = "isTransitCancelTag";
	private int index = 0;
	private int iResId = 0;
	private String sContent = "";
	/**
	 * Text size 14 and minimum height 45 apply unless the setters are called; no unit is applied
	 * here.
	 */
	private int mTextSize = 14;
	private int mMinHeight = 45;
	private int tagId;
	private String tagIcon;
	private HashMap<String, String> extraActionTag;
	
	public ActionItem() {

	}

	public ActionItem(int index, int imgResId, String content) {
		this.index = index;
		this.iResId = imgResId;
		this.sContent = content;
	}

	public void setTextSize(int textsize) {
		mTextSize = textsize;
	}

	public int getTextSize() {
		return mTextSize;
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

	public void setContent(String content) {
		this.sContent = content;
	}
	
	public int getMinHeight() {
		return mMinHeight;
	}

	public void setMinHeight(int mMinHeight) {
		this.mMinHeight = mMinHeight;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	
	public String getTagIcon() {
		return tagIcon;
	}

	public void setTagIcon(String tagIcon) {
		this.tagIcon = tagIcon;
	}
	
	/**
	 * Creates the map on the first put, so items without extra tags carry no map; putting an
	 * existing key overwrites the earlier value.
	 */
	public void putExtraTag(String key,String value) {
		if (extraActionTag == null) {
			extraActionTag = new HashMap<String, String>();
		}
		extraActionTag.put(key, value);
	}

	/**
	 * Returns defaultValue when no map exists yet, when the key is absent, or when null was
	 * stored: after putExtraTag("k", null), getExtraTag("k", "0") gives "0".
	 */
	public String getExtraTag(String key,String defaultValue) {
		if (extraActionTag != null) {
			String value = extraActionTag.get(key);
			return value == null?defaultValue:value;
		}
		return defaultValue;
	}
}
