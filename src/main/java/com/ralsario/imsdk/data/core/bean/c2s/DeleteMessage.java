/*
 * Mutable holder for a chat-message deletion: the message item id, a delete type and the sender
 * and receiver uids. The constructor sets all four, and each can be changed later through its
 * setter.
 */
package com.ralsario.imsdk.data.core.bean.c2s;

public class DeleteMessage {

	/**
	 * 消息Id
	 */
	private long itemId;

	/**
	 * Plain int with no range check; no delete-type values are defined here.
	 */
	private int delType;

	private long sendUid;

	private long revUid;

	public DeleteMessage(long itemId, int delType, long sendUid, long revUid) {
		super();
		this.itemId = itemId;
		this.delType = delType;
		this.sendUid = sendUid;
		this.revUid = revUid;
	}

	public int getDelType() {
		return delType;
	}

	public long getItemId() {
		return itemId;
	}

	public long getRevUid() {
		return revUid;
	}

	public long getSendUid() {
		return sendUid;
	}

	public void setDelType(int delType) {
		this.delType = delType;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setRevUid(long revUid) {
		this.revUid = revUid;
	}

	public void setSendUid(long sendUid) {
		this.sendUid = sendUid;
	}

}
