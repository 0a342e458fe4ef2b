/*
 * Tells listeners that the user logged in or out, with an optional origin string.
 */
package com.dortefen.huoyun.bean;

import android.support.annotation.IntDef;

public class LoginStateEvent extends BaseEvent {

	public static final int TYPE_LOGIN = 0;
	public static final int TYPE_LOGOUT = 1;
	/**
	 * Lint flags values other than 0 and 1 at annotated call sites, but nothing checks this at
	 * runtime.
	 */
	@IntDef({TYPE_LOGIN, TYPE_LOGOUT})
	public @interface LOGIN_STATUS{}

	private @LOGIN_STATUS int type;
	private String whereFrom;
	
	public String getWhereFrom() {
		return whereFrom;
	}

	public void setWhereFrom(String whereFrom) {
		this.whereFrom = whereFrom;
	}

	/**
	 * Defaults to TYPE_LOGIN.
	 */
	public LoginStateEvent() {
		this(TYPE_LOGIN);
	}

	public LoginStateEvent(@LOGIN_STATUS int type) {
		this.type = type;
	}

	@LOGIN_STATUS
	public int getType() {
		return type;
	}

	public void setType(@LOGIN_STATUS int type) {
		this.type = type;
	}
}
