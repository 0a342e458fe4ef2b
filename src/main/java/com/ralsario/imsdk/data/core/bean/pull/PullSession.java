/*
 * Callback result of a session pull, holding a ChatSession list plus an offset id. Both are filled
 * through setters after construction.
 */
package com.ralsario.imsdk.data.core.bean.pull;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.c2c.ChatSession;

import java.util.List;

public class PullSession extends BaseCallbackEntity {

	/**
	 * List of ChatSession
	 */
	private List<ChatSession> chatSessionList;

	/**
	 * Defaults to 0 until setOffsetId is called.
	 */
	private long offsetId;

	/**
	 * Returns the stored list itself, which is null until setChatSessionList is called.
	 */
	public List<ChatSession> getChatSessionList() {
		return chatSessionList;
	}

	public long getOffsetId() {
		return offsetId;
	}

	public void setChatSessionList(List<ChatSession> chatSessionList) {
		this.chatSessionList = chatSessionList;
	}

	public void setOffsetId(long offsetId) {
		this.offsetId = offsetId;
	}

}
