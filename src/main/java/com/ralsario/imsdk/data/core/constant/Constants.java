/*
 * String names for login-success and reconnect-failure events, plus int reconnect-failure reasons:
 * 1 for no network, 2 for no server.
 */
package com.ralsario.imsdk.data.core.constant;

public class Constants {

	public static final String EVENT_TYPE_LOGIN_SUCCESS = "loginSuccess";
	public static final String EVENT_TYPE_RECONNECT_FAIL = "reconnectFail";

	public static final int RECONNECT_FAIL_TYPE_NO_NETWORK = 0x01;
	public static final int RECONNECT_FAIL_TYPE_NO_SERVER = 0x02;
}
