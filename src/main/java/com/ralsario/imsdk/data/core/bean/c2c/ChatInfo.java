/*
 * Describes one chat message: sender and receiver uid and app code, timestamp, message id, type
 * and content, plus read, click and sensitive-word values, each paired with a has-flag telling
 * whether it was set. getMsgId falls back to the current time when no id was assigned, and
 * toString prints the full state only when MCControlManager reports test mode.
 */
package com.ralsario.imsdk.data.core.bean.c2c;

import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.control.MCControlManager;

import java.io.Serializable;

public class ChatInfo implements Serializable {

	private long fromUid;
	private AppCodeEnum fromAppCodeEnum;
	private long toUid;
	private AppCodeEnum toAppCodeEnum;
	private long timestamp;
	/**
	 * 是否有已读标志
	 */
	private boolean hasReadTag;
	/**
	 * 已读标志位 0 已读 / 1 未读
	 */
	private int readTag;
	/**
	 * 是否有点击标志
	 */
	private boolean hasClickTag;
	/**
	 * 是否点击 0 已点击 / 1 未点击
	 */
	private int isClick;
	/**
	 * 是否发现敏感词
	 */
	private boolean hasSensitiveWords;
	/**
	 * 发现敏感词汇
	 */
	private String sensitiveWords;

	/**
	 * 消息类型
	 */
	private int type;

	/**
	 * 消息id
	 */
	private long msgId;

	/**
	 * 消息内容
	 */
	private String content;

	// 已读
	public static final int READED = 0;
	// 未读
	public static final int UNREAD = 1;
	// 已点击
	public static final int ISCLICK = 0;
	// 未点击
	public static final int UNCLICK = 1;

	/** 消息已读未读状态类型 **/
	public static final int TYPE_MSG_READ_STATUS = 11;

	public ChatInfo() {
	}

	/**
	 * Sets only the sender, timestamp, content and msgId, so the receiver uid and app code stay 0
	 * and null until their setters are called.
	 */
	public ChatInfo(long fromUid, AppCodeEnum fromAppCodeEnum, long timestamp, String content, long msgId) {
		super();
		this.fromUid = fromUid;
		this.fromAppCodeEnum = fromAppCodeEnum;
		this.timestamp = timestamp;
		this.content = content;
		this.msgId = msgId;
	}

	public String getContent() {
		return content;
	}

	public AppCodeEnum getFromAppCodeEnum() {
		return fromAppCodeEnum;
	}

	public long getFromUid() {
		return fromUid;
	}

	/**
	 * Compare with ISCLICK and UNCLICK; the default 0 equals ISCLICK, so check isHasClickTag
	 * before trusting this value.
	 */
	public int getIsClick() {
		return isClick;
	}

	public long getMsgId() {
		// An id of 0 counts as unassigned and is replaced by System.currentTimeMillis(), which is
		// not stored, so two calls on the same unset message can return different ids while
		// toString still shows 0.
		return 0 == this.msgId ? System.currentTimeMillis() : msgId;
	}

	/**
	 * Compare with READED and UNREAD; the default 0 equals READED, so an unset tag reads as read
	 * unless isHasReadTag is checked.
	 */
	public int getReadTag() {
		return readTag;
	}

	public String getSensitiveWords() {
		return sensitiveWords;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public AppCodeEnum getToAppCodeEnum() {
		return toAppCodeEnum;
	}

	public long getToUid() {
		return toUid;
	}

	/**
	 * TYPE_MSG_READ_STATUS (11) is the one type value defined in this class, for read-status
	 * messages.
	 */
	public int getType() {
		return type;
	}

	public boolean hasSensitiveWords() {
		return hasSensitiveWords;
	}

	public boolean isHasClickTag() {
		return hasClickTag;
	}

	public boolean isHasReadTag() {
		return hasReadTag;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFromAppCodeEnum(AppCodeEnum fromAppCodeEnum) {
		this.fromAppCodeEnum = fromAppCodeEnum;
	}

	public void setFromUid(long fromUid) {
		this.fromUid = fromUid;
	}

	public void setHasClickTag(boolean hasClickTag) {
		this.hasClickTag = hasClickTag;
	}

	public void setHasReadTag(boolean hasReadTag) {
		this.hasReadTag = hasReadTag;
	}

	public void setHasSensitiveWords(boolean hasSensitiveWords) {
		this.hasSensitiveWords = hasSensitiveWords;
	}

	public void setIsClick(int isClick) {
		this.isClick = isClick;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setReadTag(int readTag) {
		this.readTag = readTag;
	}

	public void setSensitiveWords(String sensitiveWords) {
		this.sensitiveWords = sensitiveWords;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setToAppCodeEnum(AppCodeEnum toAppCodeEnum) {
		this.toAppCodeEnum = toAppCodeEnum;
	}

	public void setToUid(long toUid) {
		this.toUid = toUid;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Outside test mode the text drops the content, the sensitive words and the read and click
		// values, so the printed text carries no message content.
		return MCControlManager.getInstance().isTest() ? "ChatInfo{" + "fromUid=" + fromUid + ", fromAppCodeEnum="
				+ fromAppCodeEnum + ", toUid=" + toUid + ", toAppCodeEnum=" + toAppCodeEnum + ", timestamp="
				+ timestamp + ", hasReadTag=" + hasReadTag + ", readTag=" + readTag + ", hasClickTag=" + hasClickTag
				+ ", isClick=" + isClick + ", hasSensitiveWords=" + hasSensitiveWords + ", sensitiveWords="
				+ sensitiveWords + ", type=" + type + ", msgId=" + msgId + ", content='" + content + '\'' + '}'
				: "ChatInfo{" + "fromUid=" + fromUid + ", fromAppCodeEnum=" + fromAppCodeEnum + ", toUid=" + toUid
						+ ", toAppCodeEnum=" + toAppCodeEnum + ", timestamp=" + timestamp + ", msgId=" + msgId + '}';
	}
}
