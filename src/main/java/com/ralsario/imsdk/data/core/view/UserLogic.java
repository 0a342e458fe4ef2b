/*
 * Logs in by first connecting the channel and then sending a login request, and it stores the
 * request as the current login only when the server's code falls in the success range. Login also
 * turns reconnection on and keeps the request for reconnecting; logout turns reconnection off,
 * cancels the alarm, and sends LOGOUT only while a login is held. Both steps of login answer
 * asynchronously: the connect status callback triggers the login send, and the login callback
 * decides between success and failure.
 */
package com.ralsario.imsdk.data.core.view;

import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.bean.user.UserLoginResponse;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.ProtocolLogin;
import com.ralsario.imsdk.data.core.schedule.AlarmManager;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;

import unnamed.ChatLog;

/**
 * 登录 / 登出
 */
public class UserLogic extends BaseLogic {
    private final String mTag = getClass().getSimpleName();

    public void login(final UserLoginRequest loginRequest, final int repeatCount, final MCLogicCallbackListener listener) {
        if (appCodeEnum == null) {
            ChatLog.d(mTag, "appCode未初始化");
            if (listener != null) {
                listener.responseErrorCodeCallback(101002);
            }
            return;
        }
        // A request needs a uid above 0 and a non-empty token; otherwise it fails with 101003
        // before any connection is attempted.
        if (loginRequest == null || loginRequest.getUid() <= 0 || loginRequest.getTokenObj() == null || loginRequest.getTokenObj().length() == 0) {
            ChatLog.d(mTag, "请求参数有误:" + loginRequest);
            if (listener != null) {
                listener.responseErrorCodeCallback(101003);
            }
            return;
        }
        // Reconnection is switched on and the request is stored before connecting, so both are in
        // place even if the connection or the login fails.
        final ReConnectLogic reConnectLogic = ReConnectLogic.getInstance();
        reConnectLogic.setContext(getContext());
        reConnectLogic.setEnable(true);
        reConnectLogic.setTryReconnect(true);
        setUserLoginRequestForReconnect(loginRequest);
        mControl.connServer(loginRequest.getUid(), new ConnectStatusListener() {
            @Override
            public void connectStatus(int status) {
                // Any status other than 100000, which means connected, is passed to the listener
                // unchanged as the error code.
                if (status != 100000) {
                    if (listener != null) {
                        listener.responseErrorCodeCallback(status);
                    }
                    return;
                }
                ProtocolLogin.PBLoginReq loginReq = ProtocolLogin.PBLoginReq.newBuilder()
                        .setToken(loginRequest.getTokenObj())
                        .setVid(loginRequest.getClientVersion())
                        .setTimestamp(System.currentTimeMillis())
                        .build();
                // The header length is the byte size of the serialized login body, and repeatCount
                // is forwarded to the control.
                Header header = new Header(CmdEnum.LOGIN.getCmd(), appCodeEnum.getAppcode(), 0, loginRequest.getUid(),
                        GenerateSeq.getSeq(), loginReq.toByteArray().length);
                mControl.sendUserLogin(header, loginReq, repeatCount, new IControlCallbackListener() {
                    @Override
                    public void responseCallback(int errorCode, Header respHeader, BaseMessage.ServerMessage message) {
                        // Success needs both a header and an answer, with a code from 301000
                        // through 301099 inclusive. For example, 301005 counts as success, while
                        // 302000 or a missing answer counts as failure.
                        if (respHeader != null && message != null && message.getCode() >= 301000 && message.getCode() <= 301099) {
                            mUserLoginRequest = loginRequest;
                            ChatLog.i(mTag, "登录成功 " + loginRequest);
                            AlarmManager.getInstance().setAlarm(getContext());
                            if (listener != null) {
                                UserLoginResponse response = new UserLoginResponse();
                                response.setUid(loginRequest.getUid());
                                response.setResponseCode(message.getCode());
                                response.setTimestamp(message.getTimestamp());
                                listener.responseCallback(response);
                            }
                        } else {
                            // On failure the listener gets the transport's errorCode, not the
                            // server's code, even when an answer arrived.
                            mUserLoginRequest = null;
                            ChatLog.i(mTag, "登录失败 " + errorCode);
                            if (listener != null) {
                                listener.responseErrorCodeCallback(errorCode);
                            }
                        }
                    }
                });
            }
        });
    }

    public void logout() {
        ReConnectLogic.getInstance().setTryReconnect(false);
        ReConnectLogic.getInstance().close();
        AlarmManager.getInstance().cancelAlarm(getContext());
        // Reconnection and the alarm are stopped either way; without a login only the socket is
        // closed and no LOGOUT is sent.
        if (appCodeEnum == null || mUserLoginRequest == null) {
            ChatLog.d(mTag, "用户未登录:" + mUserLoginRequest);
            mControl.closeSocket();
            return;
        }
        // LOGOUT carries no body, so its length is 0.
        Header header = new Header(CmdEnum.LOGOUT.getCmd(), appCodeEnum.getAppcode(), 0, mUserLoginRequest.getUid(), GenerateSeq.getSeq(), 0);
        // The login is cleared before the logout is sent, so a kick out or another call that runs
        // meanwhile already sees the user as logged out.
        mUserLoginRequest = null;
        mControl.sendUserLogOut(header, null);
        mControl.closeSocket();
    }
}
