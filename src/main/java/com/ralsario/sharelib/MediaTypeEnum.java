/*
 * Maps each share media kind to its string key and provides a reverse lookup by that key.
 */
package com.ralsario.sharelib;

/** 分享媒体类型 **/
public enum MediaTypeEnum {

	TEXT("text"), // 文本

	IMAGE("image"), // 图片

	LINK("link"), // 链接

	MINIAPP("wxMiniProgram"); // 小程序

	MediaTypeEnum(String mediaType) {
		this.mediaType = mediaType;
	}

	private String mediaType;

	public String getMediaType() {
		return mediaType;
	}

	/**
	 * This changes the shared constant, so later getByValue lookups for every caller see the new
	 * key.
	 */
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * Scans the values in declaration order. A null or unknown value matches nothing and throws
	 * IllegalArgumentException instead of returning null.
	 */
	public static MediaTypeEnum getByValue(String value) {
		for (MediaTypeEnum item : MediaTypeEnum.values()) {
			if (item.getMediaType().equals(value)) {
				return item;
			}
		}
		throw new IllegalArgumentException("No element matches " + value);
	}
}
