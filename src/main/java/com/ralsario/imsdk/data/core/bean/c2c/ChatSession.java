/*
 * Groups the messages from one sender into a session: the sender's uid and app code, a list of
 * ChatInfo messages, a timestamp, an unread count and launchId. It is a serializable bean with
 * only getters and setters.
 */
package com.ralsario.imsdk.data.core.bean.c2c;

import com.ralsario.imsdk.data.core.constant.AppCodeEnum;

import java.io.Serializable;
import java.util.List;

public class ChatSession implements Serializable {

	private long fromUid;

	private AppCodeEnum fromAppCodeEnum;

	/**
	 * Null until setMsgList is called; the setter stores the caller's list itself, so later
	 * changes to that list show through getMsgList.
	 */
	private List<ChatInfo> msgList;

	private long timestamp;

	private int unReadNum;

	private long launchId;

	public AppCodeEnum getFromAppCodeEnum() {
		return fromAppCodeEnum;
	}

	public long getFromUid() {
		return fromUid;
	}

	public long getLaunchId() {
		return launchId;
	}

	public List<ChatInfo> getMsgList() {
		return msgList;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setFromAppCodeEnum(AppCodeEnum fromAppCodeEnum) {
		this.fromAppCodeEnum = fromAppCodeEnum;
	}

	public void setFromUid(long fromUid) {
		this.fromUid = fromUid;
	}

	public void setLaunchId(long launchId) {
		this.launchId = launchId;
	}

	public void setMsgList(List<ChatInfo> msgList) {
		this.msgList = msgList;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}
}
