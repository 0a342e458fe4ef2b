/*
 * Request to mark a received message as read or clicked, naming the message id and its sender's
 * uid and app code, with type choosing which mark applies.
 */
package com.ralsario.imsdk.data.core.bean.c2c;

public class MarkChatMsgReadRequest {

	/** 已读消息标志位 */
	public static final int TYPE_READ = 1;

	/**
	 * 已点击消息标志
	 */
	public static final int TYPE_CLICK = 2;

	/**
	 * TYPE_READ (1) and TYPE_CLICK (2) are the values defined here for this field; nothing in this
	 * class restricts it to them.
	 */
	private int type;

	private int isRead;

	private int isClick;

	private long msgId;

	private long msgFromUId;

	/**
	 * Kept as a plain int, whereas ChatInfo holds the app code as AppCodeEnum.
	 */
	private int msgFromAppCode;

	public int getIsClick() {
		return isClick;
	}

	public int getIsRead() {
		return isRead;
	}

	public int getMsgFromAppCode() {
		return msgFromAppCode;
	}

	public long getMsgFromUId() {
		return msgFromUId;
	}

	public long getMsgId() {
		return msgId;
	}

	public int getType() {
		return type;
	}

	public void setIsClick(int isClick) {
		this.isClick = isClick;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setMsgFromAppCode(int msgFromAppCode) {
		this.msgFromAppCode = msgFromAppCode;
	}

	public void setMsgFromUId(long msgFromUId) {
		this.msgFromUId = msgFromUId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Labels itself ChatMessage and prints only msgId and the sender fields.
		return "ChatMessage{" + "msgId='" + msgId + '\'' + ", msgFromAppCode=" + msgFromAppCode + ", msgFromUId="
				+ msgFromUId + '}';
	}
}
