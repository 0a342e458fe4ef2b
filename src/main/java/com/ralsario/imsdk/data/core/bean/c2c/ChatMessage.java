/*
 * Request body for sending a chat message, holding the content, a filter flag and the target app
 * code and uid. Unlike the beans around it, it is not Serializable, and its toString switches on
 * MCControlManager test mode.
 */
package com.ralsario.imsdk.data.core.bean.c2c;

import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.control.MCControlManager;

/**
 * 发送聊天请求body
 */
public class ChatMessage {

	/*** 消息内容 ***/
	private String content;
	/*** 是否过滤 ***/
	private boolean isFilter;

	/*** 目标AppCode ***/
	private AppCodeEnum toAppCode;
	/*** 目标uid ***/
	private long toUid;

	public String getContent() {
		return content;
	}

	public AppCodeEnum getToAppCode() {
		return toAppCode;
	}

	public long getToUid() {
		return toUid;
	}

	public boolean isFilter() {
		return isFilter;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFilter(boolean isFilter) {
		this.isFilter = isFilter;
	}

	public void setToAppCode(AppCodeEnum toAppCode) {
		this.toAppCode = toAppCode;
	}

	public void setToUid(long toUid) {
		this.toUid = toUid;
	}

	@Override
	public String toString() {
		// In test mode the content and filter flag are printed; otherwise only the target app code
		// and uid appear.
		return MCControlManager.getInstance().isTest()
				? "ChatMessage{" + "content='" + content + '\'' + ", toAppCode=" + toAppCode + ", toUid=" + toUid
						+ ", isFilter=" + isFilter + '}'
				: "ChatMessage{" + ", toAppCode=" + toAppCode + ", toUid=" + toUid + '}';

	}
}
