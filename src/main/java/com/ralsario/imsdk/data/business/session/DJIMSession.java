/*
 * Holds one row of the IM session list: the other side's app code and uid, the owning user's app
 * code and uid, a timestamp, the unread message count and the last message content. It is a
 * serializable bean with no logic beyond getters, setters and a toString that prints every field.
 */
package com.ralsario.imsdk.data.business.session;

import java.io.Serializable;

/**
 * Des：IM会话列表
 */
public class DJIMSession implements Serializable {

	/**
	 * Changing this value stops earlier serialized sessions from deserializing.
	 */
	private static final long serialVersionUID = 7659174673806281123L;

	/**
	 * Boxed Long, null until it is set through the full constructor or setId.
	 */
	private Long id;
	/**
	 * toAppCode and toUid identify the other party of the session, while appCode and uid below
	 * identify the user who owns it.
	 */
	private int toAppCode;
	private long toUid;

	private int appCode;
	private long uid;

	private long timestamp;
	/**
	 * 消息未读数量
	 **/
	private int unReadCount;
	/**
	 * 消息最后的内容
	 **/
	private String lastContent;

	public DJIMSession() {
	}

	public DJIMSession(Long id, int toAppCode, long toUid, int appCode, long uid, long timestamp, int unReadCount,
			String lastContent) {
		this.id = id;
		this.toAppCode = toAppCode;
		this.toUid = toUid;
		this.appCode = appCode;
		this.uid = uid;
		this.timestamp = timestamp;
		this.unReadCount = unReadCount;
		this.lastContent = lastContent;
	}

	public int getAppCode() {
		return appCode;
	}

	public Long getId() {
		return id;
	}

	public String getLastContent() {
		return lastContent;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getToAppCode() {
		return toAppCode;
	}

	public long getToUid() {
		return toUid;
	}

	/**
	 * Returns a Long autoboxed from the primitive uid field, so unlike getId the result is never
	 * null.
	 */
	public Long getUid() {
		return uid;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setAppCode(int appCode) {
		this.appCode = appCode;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setToAppCode(int toAppCode) {
		this.toAppCode = toAppCode;
	}

	public void setToUid(long toUid) {
		this.toUid = toUid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	@Override
	public String toString() {
		return "DJIMSession{" + "id=" + id + ", toAppCode=" + toAppCode + ", toUid=" + toUid + ", appCode=" + appCode
				+ ", uid=" + uid + ", timestamp=" + timestamp + ", unReadCount=" + unReadCount + ", lastContent='"
				+ lastContent + '\'' + '}';
	}
}
