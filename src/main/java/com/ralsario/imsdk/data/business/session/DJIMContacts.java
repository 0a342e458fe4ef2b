/*
 * Holds one IM contact record: an id, an app code and uid that identify the user, plus a user
 * name, nickname and avatar URL. It is a plain serializable bean with a full-argument constructor,
 * getters, setters and a toString that prints every field.
 */
package com.ralsario.imsdk.data.business.session;

import java.io.Serializable;

/**
 * Des:IM联系人
 */
public class DJIMContacts implements Serializable {

	/**
	 * Changing this value stops earlier serialized contacts from deserializing.
	 */
	private static final long serialVersionUID = 7659174673806281124L;

	/**
	 * Boxed Long, so it stays null when the object is built with the no-argument constructor.
	 */
	private Long id;
	private int appCode;
	private long uid;
	private String uname;
	private String nickName;
	private String headUrl;

	public DJIMContacts() {
	}

	public DJIMContacts(Long id, int appCode, long uid, String uname, String nickName, String headUrl) {
		this.id = id;
		this.appCode = appCode;
		this.uid = uid;
		this.uname = uname;
		this.nickName = nickName;
		this.headUrl = headUrl;
	}

	public int getAppCode() {
		return appCode;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public Long getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public long getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public void setAppCode(int appCode) {
		this.appCode = appCode;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	@Override
	public String toString() {
		return "DJIMContacts{" + "id=" + id + ", appCode=" + appCode + ", uid=" + uid + ", uname='" + uname + '\''
				+ ", nickName='" + nickName + '\'' + ", headUrl='" + headUrl + '\'' + '}';
	}
}
