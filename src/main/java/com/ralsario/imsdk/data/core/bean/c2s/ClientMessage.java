package com.ralsario.imsdk.data.core.bean.c2s;

/**
 * Message a client sends to the server (C2S): its type and text.
 */
public class ClientMessage {
	private int msgType;
	private String content;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "ClientMessage [msgType=" + msgType + ", content=" + content + "]";
	}
}
