/*
 * Sends a general client-to-server message whose type and timeout the caller chooses. Guards check
 * the app code, the message and the login in that order, answering with 101002, 101003 and 101001
 * respectively. The content is then wrapped in a C2SReq, framed with a Header holding the caller's
 * msgType and a new sequence number, reported, and sent with the caller's timeout. The reply
 * reaches the listener as a BaseCallbackEntity only when both the server message and the response
 * header are present.
 */
package com.ralsario.platform.msgchannel.view;

import android.util.Log;

import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.c2s.ClientMessage;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.C2S;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;
import com.ralsario.platform.msgchannel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 发送消息逻辑
 * 
 */
public class MessageSendLogic extends BaseLogic {
	private final String mTag = getClass().getSimpleName();

	public void sendMessage(ClientMessage clientMessage, int timeout, final MCLogicCallbackListener listener) {

		if (appCodeEnum == null) {
			Log.e(mTag, "appCode未初始化");
			LogUtil.writeActionLog("MessageSendLogic sendMessage appCode未初始化");
			if (listener != null)
				listener.responseErrorCodeCallback(101002);
			return;
		}

		// Unlike ChatLogic, the message is checked before the login, so a null message sent
		// without a login gets 101003, not 101001.
		if (clientMessage == null) {
			Log.e(mTag, "请求参数有误");
			if (listener != null)
				listener.responseErrorCodeCallback(101003);
			return;
		}

		if (mUserLoginRequest == null || mUserLoginRequest.getUid() == 0) {
			Log.e(mTag, "用户未登录或uid未初始化");
			LogUtil.writeActionLog("MessageSendLogic sendMessage 用户未登录或uid未初始化");
			if (listener != null)
				listener.responseErrorCodeCallback(101001);
			return;
		}

		int seq = GenerateSeq.getSeq();

		C2S.C2SReq.Builder builder = C2S.C2SReq.newBuilder();
		builder.setContent(clientMessage.getContent());
		builder.setTimestamp(System.currentTimeMillis());
		final byte[] data = builder.build().toByteArray();
		// The caller's msgType goes into both the header and the report, so the two always show
		// the same value.
		Header header = new Header(CmdEnum.C2S.getCmd(), appCodeEnum.getAppcode(), clientMessage.getMsgType(), mUserLoginRequest.getUid(), seq, data.length);

		Map<String, String> lMap = new HashMap<String, String>();
		lMap.put("uid", mUserLoginRequest.getUid() + "");
		lMap.put("appCode", appCodeEnum.getAppcode() + "");
		lMap.put("channelId", "");
		lMap.put("cmd", CmdEnum.C2S.getCmd() + "");
		lMap.put("msgtype", clientMessage.getMsgType() + "");
		lMap.put("c2sclientlogtime", System.currentTimeMillis() + "");
		LogUtil.writeLog(lMap);

		// The caller's timeout is passed through unchanged.
		mControl.sendMessage(header, data, timeout, new IControlCallbackListener() {

			@Override
			public void responseCallback(int errorCode, Header respHeader, BaseMessage.ServerMessage message) {
				if (listener != null) {
					// A missing respHeader also counts as a failure here, which is stricter than
					// ChatLogic, where only the message is checked.
					if ((message == null) || (respHeader == null)) {
						listener.responseErrorCodeCallback(errorCode);
					} else {
						BaseCallbackEntity baseCallbackEntity = new BaseCallbackEntity();
						baseCallbackEntity.setResponseCode(message.getCode());
						baseCallbackEntity.setTimestamp(message.getTimestamp());
						listener.responseCallback(baseCallbackEntity);
					}
				}
			}
		});
	}

}
