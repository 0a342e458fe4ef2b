/*
 * Logs a user in and out over the message socket. userLogin checks the appCode and the request,
 * enables reconnection and opens the connection. On status 100000 it sends a protobuf login body
 * with a header carrying a fresh sequence number. A response code from 301000 to 301099 saves the
 * request in mUserLoginRequest, which ReConnectLogic reuses to log in again, and sets the alarm;
 * any other outcome clears it. userLogout undoes this: it clears the saved request, cancels the
 * alarm, disables reconnection and sends the logout, closing the socket in its response callback.
 */
package com.ralsario.platform.msgchannel.view;

import android.util.Log;

import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.bean.user.UserLoginResponse;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.ProtocolLogin;
import com.ralsario.platform.msgchannel.schedule.AlarmManager;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;
import com.ralsario.platform.msgchannel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录 登出 的逻辑层
 */
public class UserLogic extends BaseLogic {

	/**
	 * Taken from the runtime class, so a subclass logs under its own name.
	 */
	private final String mTag = getClass().getSimpleName();

	/**
	 * 用户登录
	 * 
	 * @param loginRequest
	 *            用户登录请求参数
	 * @param repeatCount
	 *            循环次数
	 * @param listener
	 *            登陆回调
	 */
	public void userLogin(final UserLoginRequest loginRequest, final int repeatCount, final MCLogicCallbackListener listener) {
		if (appCodeEnum != null) {
			// The request must have a uid above 0 and a non-null, non-empty token. For example,
			// uid 0 fails here and is reported as error 101003.
			if (loginRequest != null && loginRequest.getUid() > 0 && loginRequest.getTokenObj() != null && loginRequest.getTokenObj().length() > 0) {
				// Enabled before connecting; reconnect attempts stay allowed from here until
				// userLogout turns them off.
				ReConnectLogic.getInstance().setTryReconnect(true);
				mControl.connServer(loginRequest.getUid(), new ISocketConnectStatusListener() {

					@Override
					public void connectStatus(int connectStatus) {
						// 连接成功
						if (connectStatus == 100000) {
							// 获取序列
							int seq = GenerateSeq.getSeq();
							Log.d(mTag, " desc=userLogIn uid=" + loginRequest.getUid() + " seq=" + seq);
							// 转换成protobuf
							ProtocolLogin.PBLoginReq loginReq = transferToPBLoginReq(loginRequest);
							// 计算bodyLength
							int bodyLength = 0;
							// The header's body length is the byte size of the serialized login
							// message; if loginReq is null, it stays 0.
							if (loginReq != null && loginReq.toByteArray() != null) {
								bodyLength = loginReq.toByteArray().length;
							}
							// 设置头
							Header header = transferToHeader(loginRequest, seq, bodyLength);
							// Builds a log record for the login command; channelId and msgtype are
							// written as empty strings.
							Map<String, String> params = new HashMap<String, String>();
							params.put("uid", loginRequest.getUid() + "");
							params.put("appCode", appCodeEnum.getAppcode() + "");
							params.put("channelId", "");
							params.put("cmd", CmdEnum.LOGIN.getCmd() + "");
							params.put("msgtype", "");
							params.put("c2sclientlogtime", System.currentTimeMillis() + "");
							LogUtil.writeLog(params);
							// repeatCount is passed through unchanged to sendUserLogin.
							mControl.sendUserLogin(header, loginReq, repeatCount, new IControlCallbackListener() {

								@Override
								public void responseCallback(int responseCode, Header responseHeader, BaseMessage.ServerMessage responseMessage) {
									// Success needs a non-null header and message and a code from
									// 301000 to 301099 inclusive. For example, 301050 succeeds and
									// 301100 falls to the failure branch.
									if (responseHeader != null && responseMessage != null && responseMessage.getCode() >= 301000 && responseMessage.getCode() <= 301099) {
										// 登陆成功

										// 设置过程变量 为下次的重连提供登陆参数
										mUserLoginRequest = loginRequest;
										Log.d(mTag, "登录成功 赋值 mUserLoginRequest = loginRequest " + mUserLoginRequest.toString());
										// 登陆心跳重连
										AlarmManager.getInstance().setAlarm(getContext());
										// The caller gets the server's result code and timestamp,
										// not the transport responseCode.
										if (listener != null) {
											UserLoginResponse userLoginResponse = new UserLoginResponse();
											userLoginResponse.setResponseCode(responseMessage.getCode());
											userLoginResponse.setTimestamp(responseMessage.getTimestamp());
											listener.responseCallback(userLoginResponse);
										}
									} else {
										// 登陆失败
										// 设置过程变量 为空
										mUserLoginRequest = null;
										if (listener != null) {
											// Here the transport responseCode is reported, not the
											// server message code.
											listener.responseErrorCodeCallback(responseCode);
										}
										Log.d(mTag, "登录失败 赋值 mUserLoginRequest = null ");
									}
								}
							});
						} else {
							// 登录失败
							if (listener != null) {
								// When the connect fails, the connect status itself is passed to
								// the listener as the error code.
								listener.responseErrorCodeCallback(connectStatus);
							}
						}
					}
				});

			} else {
				Log.e(mTag, "请求参数有误:" + loginRequest);
				if (listener != null) {
					listener.responseErrorCodeCallback(101003);
				}
			}
		} else {
			Log.e(mTag, "appCode未初始化");
			if (listener != null) {
				// 101002 means appCode was not set up before login.
				listener.responseErrorCodeCallback(101002);
			}
		}
	}

	/**
	 * 用户登出
	 */
	public void userLogout() {
		if (appCodeEnum != null) {
			// Logout proceeds only for a saved login with a positive uid; otherwise it only logs
			// an error.
			if (mUserLoginRequest != null && mUserLoginRequest.getUid() > 0) {
				int seq = GenerateSeq.getSeq();
				// getLogoutHeader reads the uid from mUserLoginRequest, so it must run before the
				// saved request is cleared below.
				Header header = getLogoutHeader(seq);
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", header.getUid() + "");
				params.put("appCode", appCodeEnum.getAppcode() + "");
				params.put("channelId", "");
				params.put("cmd", CmdEnum.LOGOUT.getCmd() + "");
				params.put("msgtype", "");
				params.put("c2sclientlogtime", System.currentTimeMillis() + "");
				LogUtil.writeLog(params);
				Log.d(mTag, " desc=userLogOut uid=" + header.getUid() + " seq=" + seq);
				// 清除用户登录参数
				mUserLoginRequest = null;
				Log.d(mTag, "发送用户登出请求 赋值 mUserLoginRequest = null ");
				// 登陆心跳重连 以及重连线程重连都停掉
				AlarmManager.getInstance().cancelAlarm(getContext());
				// Turned off before the logout is sent, so connection failures after this are
				// ignored by ReConnectLogic.connectStatus. The retry loop also ends at its next
				// check of the flag.
				ReConnectLogic.getInstance().setTryReconnect(false);
				mControl.sendUserLogOut(header, new IControlCallbackListener() {
					@Override
					public void responseCallback(int responseCode, Header responseHeader, BaseMessage.ServerMessage responseMessage) {
						// 不管服务器是否回调都关闭socket
						mControl.closeSocket();
					}
				});
			} else {
				Log.e(mTag, "用户未登录:" + mUserLoginRequest);
			}
		} else {
			Log.e(mTag, "appCode未初始化");
		}
	}

	/**
	 * 用户登陆转换成proto
	 */
	private ProtocolLogin.PBLoginReq transferToPBLoginReq(final UserLoginRequest loginRequest) {
		// The timestamp is the client clock at build time, in milliseconds.
		ProtocolLogin.PBLoginReq.Builder loginReq = ProtocolLogin.PBLoginReq.newBuilder();
		loginReq.setToken(loginRequest.getTokenObj());
		loginReq.setVid(loginRequest.getClientVersion());
		loginReq.setTimestamp(System.currentTimeMillis());
		return loginReq.build();
	}

	/**
	 * 用户登陆设置头信息
	 */
	private Header transferToHeader(final UserLoginRequest loginRequest, int seq, int bodyLength) {
		Header header = new Header();
		header.setSeq(seq);
		header.setBodyLength(bodyLength);
		header.setCmd(CmdEnum.LOGIN.getCmd());
		header.setAppCode(appCodeEnum.getAppcode());
		header.setUid(loginRequest.getUid());
		return header;
	}

	/**
	 * 用户登出头信息
	 */
	private Header getLogoutHeader(int seq) {
		// The uid comes from mUserLoginRequest, which userLogout has already checked is non-null
		// with a positive uid.
		Header header = new Header();
		header.setSeq(seq);
		// 登出时长度为0
		header.setBodyLength(0);
		header.setCmd(CmdEnum.LOGOUT.getCmd());
		header.setAppCode(appCodeEnum.getAppcode());
		header.setUid(mUserLoginRequest.getUid());
		return header;
	}
}
