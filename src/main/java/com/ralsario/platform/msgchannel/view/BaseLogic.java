package com.ralsario.platform.msgchannel.view;

import android.content.Context;

import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.control.MCControlManager;

/**
 * State shared by the channel's logic classes: app code, context, the logged-in request (kept
 * for reconnecting) and the control.
 */
public abstract class BaseLogic {
	protected static AppCodeEnum appCodeEnum;
	protected static Context context;
	public static UserLoginRequest mUserLoginRequest;
	protected static MCControlManager mControl = MCControlManager.getInstance();

	public static Context getContext() {
		return context;
	}

	public static AppCodeEnum getAppCodeEnum() {
		return appCodeEnum;
	}

	public static UserLoginRequest getmUserLoginRequest() {
		return mUserLoginRequest;
	}
}
