/*
 * Carries the acknowledgement for a sent one-to-one chat message, adding the message id, a user
 * status and the sensitive-word result to the base callback fields.
 */
package com.ralsario.imsdk.data.core.bean.c2c;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;

public class C2CAckInfo extends BaseCallbackEntity {

	/**
	 * Starts at -1, so an ack whose id was never set can be told apart from one carrying id 0.
	 */
	private long msgId = -1;
	private int userStatus;
	/**
	 * Tells whether userStatus was set, since userStatus alone cannot show this: its default 0 is
	 * an ordinary int value.
	 */
	private boolean hasUserStatus;
	private boolean hasSensitiveWords;
	private String sensitiveWords;

	public long getMsgId() {
		return msgId;
	}

	public String getSensitiveWords() {
		return sensitiveWords;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public boolean hasUserStatus() {
		return hasUserStatus;
	}

	public boolean isHasSensitiveWords() {
		return hasSensitiveWords;
	}

	public void setHasSensitiveWords(boolean hasSensitiveWords) {
		this.hasSensitiveWords = hasSensitiveWords;
	}

	public void setHasUserStatus(boolean hasUserStatus) {
		this.hasUserStatus = hasUserStatus;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setSensitiveWords(String sensitiveWords) {
		this.sensitiveWords = sensitiveWords;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
}
