/*
 * Server reply to a mark-read or mark-click request, adding the message id and type to the base
 * callback fields.
 */
package com.ralsario.imsdk.data.core.bean.c2c;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;

public class MarkChatMsgReadResponse extends BaseCallbackEntity {

	private int type;

	private long msgId;

	public long getMsgId() {
		return msgId;
	}

	public int getType() {
		return type;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints only msgId and type, not the inherited fields.
		return "ChatMessage{" + "msgId='" + msgId + '\'' + ", type=" + type + '}';
	}
}
