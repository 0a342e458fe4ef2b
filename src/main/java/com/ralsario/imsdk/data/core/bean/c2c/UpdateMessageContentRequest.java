/*
 * Request to replace the content of the message with the given id.
 */
package com.ralsario.imsdk.data.core.bean.c2c;

public class UpdateMessageContentRequest {

	/** 消息内容 */
	private String content;

	/** 消息id */
	private Long msgId;

	public String getContent() {
		return content;
	}

	/**
	 * Returns a boxed Long, which is null when setMsgId was never called.
	 */
	public Long getMsgId() {
		return msgId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	@Override
	public String toString() {
		return "UpdateMessageContentRequest{" + "content='" + content + '\'' + ", msgId=" + msgId + '}';
	}
}
