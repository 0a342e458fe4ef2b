/*
 * Command ids 1 to 11 for the messaging protocol, each with a short description; getCmdByCmdId
 * turns a received numeric id into its constant.
 */
package com.ralsario.imsdk.data.core.constant;

public enum CmdEnum {

	LOGIN(1, "登陆"),
	
	LOGOUT(2,"登出"),
	
	C2S(3,"c2s"),
	
	S2C(4,"s2c"),
	
	KICK_OUT(5,"踢出"),
	
	KEEP_ALIVE(6,"心跳"),
	
	C2C(7,"聊天消息"),
	
	PULL(8,"拉取离线消息"),
	
	PULLSESSION(9,"拉取联系人"),
	
	CHAT_DEL(10,"删除聊天信息"),
	
	CNT_CHANGE(11,"更新内容");

	private int cmd;

	private String desc;

	private CmdEnum(int cmd, String desc) {
		this.cmd = cmd;
		this.desc = desc;
	}

	public int getCmd() {
		return cmd;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Alters the shared constant globally, so later lookups by the old id stop finding it.
	 */
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	/**
	 * A linear scan, where an unknown id such as 0 or 12 yields null rather than an exception.
	 */
	public static CmdEnum getCmdByCmdId(int cmdId) {
		for (CmdEnum ce : CmdEnum.values()) {
			if (ce.getCmd() == cmdId) {
				return ce;
			}
		}
		return null;
	}
}
