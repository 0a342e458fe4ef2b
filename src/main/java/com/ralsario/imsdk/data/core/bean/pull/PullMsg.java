/*
 * Callback result of a message pull, carrying the pulled ChatInfo list on top of what
 * BaseCallbackEntity holds.
 */
package com.ralsario.imsdk.data.core.bean.pull;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.c2c.ChatInfo;

import java.util.List;

public class PullMsg extends BaseCallbackEntity {

	private static final long serialVersionUID = 1193998290149604377L;
	/**
	 * List of ChatInfo
	 */
	private List<ChatInfo> msgList;

	/**
	 * Returns the stored list itself, which is null until setMsgList is called.
	 */
	public List<ChatInfo> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<ChatInfo> msgList) {
		this.msgList = msgList;
	}

	@Override
	public String toString() {
		// Prints each message through its own toString, so the output grows with the list size.
		return "PullMsg{" +
				"msgList=" + msgList +
				'}';
	}
}
