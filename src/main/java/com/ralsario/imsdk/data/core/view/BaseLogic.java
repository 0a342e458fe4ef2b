/*
 * Holds the static state that each logic class reads before it sends: app code, context, the
 * logged-in request and the channel control. Because the fields are static, a login made through
 * one subclass instance is seen by all the others.
 */
package com.ralsario.imsdk.data.core.view;

import android.content.Context;

import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.control.MCControlManager;

/**
 * State shared by the logic classes: app code, context, the logged-in request and the control.
 */
public abstract class BaseLogic {
    protected static AppCodeEnum appCodeEnum;
    protected static Context context;
    /**
     * UserLogic sets this after a successful login; logout, a failed login and a kick out set it
     * back to null. The senders treat null or uid 0 as not logged in.
     */
    protected static UserLoginRequest mUserLoginRequest;
    /**
     * Stored at the start of each login, before the server answers, so it keeps the last attempted
     * request even when that login fails.
     */
    private static UserLoginRequest userLoginRequestForReconnect;
    protected static MCControlManager mControl = MCControlManager.getInstance();

    public static Context getContext() {
        return context;
    }

    public static AppCodeEnum getAppCodeEnum() {
        return appCodeEnum;
    }

    public static UserLoginRequest getUserLoginRequest() {
        return mUserLoginRequest;
    }

    public static UserLoginRequest getUserLoginRequestForReconnect() {
        return userLoginRequestForReconnect;
    }

    public static void setUserLoginRequestForReconnect(UserLoginRequest request) {
        userLoginRequestForReconnect = request;
    }
}
