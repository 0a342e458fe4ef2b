/*
 * Base for server callback results, holding a response code and content, the uid, a log id and a
 * timestamp. C2CAckInfo and MarkChatMsgReadResponse extend it with their own fields.
 */
package com.ralsario.imsdk.data.core.bean;

import java.io.Serializable;

public class BaseCallbackEntity implements Serializable {

	private static final long serialVersionUID = 7659174673806282265L;
	/**
	 * responseCode, responseContent and timestamp are protected so subclasses can read and set
	 * them directly without the setters.
	 */
	protected int responseCode;
	protected String responseContent;
	private long uid;
	private String logId;
	protected long timestamp = 0L;

	public String getLogId() {
		return logId;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseContent() {
		return responseContent;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getUid() {
		return uid;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseContent(String responseContent) {
		this.responseContent = responseContent;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// responseContent is left out of this text.
		return "BaseCallbackEntity [responseCode=" + responseCode + ", uid=" + uid + ", logId=" + logId + ", timestamp="
				+ timestamp + "]";
	}
}
