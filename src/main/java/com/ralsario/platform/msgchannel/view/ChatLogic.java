/*
 * Sends a one-to-one chat message to another user over the shared control channel. sendMessage
 * checks, in this order, that the app code, a logged-in uid and the message are present, and
 * answers each missing one with an error code through the listener. It then serialises a C2CReq,
 * wraps it in a Header with a new sequence number, reports a tcp_load event and hands header and
 * bytes to mControl. The asynchronous reply becomes a BaseCallbackEntity, or an error code when no
 * server message arrived.
 */
package com.ralsario.platform.msgchannel.view;

import android.util.Log;

import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.c2c.ChatMessage;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.C2C;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;
import com.ralsario.platform.msgchannel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 私聊逻辑
 * 
 */
public class ChatLogic extends BaseLogic {
	private String mTag = getClass().getSimpleName();

	public void sendMessage(ChatMessage message, final MCLogicCallbackListener listener) {

		// Each guard returns before anything is sent. With a null listener the caller never hears
		// of the failure.
		if (appCodeEnum == null) {
			Log.e(mTag, "appCode未初始化");
			if (listener != null)
				listener.responseErrorCodeCallback(101002);
			return;
		}

		// A uid of 0 is treated the same as no login.
		if (mUserLoginRequest == null || mUserLoginRequest.getUid() == 0) {
			Log.e(mTag, "用户未登录或uid未初始化");
			if (listener != null)
				listener.responseErrorCodeCallback(101001);
			return;
		}

		if (message == null) {
			if (listener != null)
				listener.responseErrorCodeCallback(101003);
			return;
		}

		C2C.C2CReq.Builder builder = C2C.C2CReq.newBuilder();
		builder.setTimestamp(System.currentTimeMillis());
		builder.setContent(message.getContent());
		// Precondition: the message must carry a target app code, because it is read here without
		// a check.
		builder.setToAppCode(message.getToAppCode().getAppcode());
		builder.setToUid(message.getToUid());
		// Chat requests always use type 1, and the header's third argument and the reported
		// msgtype are also 1.
		builder.setType(1);

		byte[] data = builder.build().toByteArray();

		int seq = GenerateSeq.getSeq();
		// The last header field is the payload length, so it must come from the same byte array
		// that is sent.
		Header header = new Header(CmdEnum.C2C.getCmd(), appCodeEnum.getAppcode(), 1, mUserLoginRequest.getUid(), seq, data.length);

		Map<String, String> lMap = new HashMap<String, String>();
		lMap.put("uid", mUserLoginRequest.getUid() + "");
		lMap.put("appCode", appCodeEnum.getAppcode() + "");
		lMap.put("channelId", "");
		lMap.put("cmd", CmdEnum.C2C.getCmd() + "");
		lMap.put("msgtype", "1");
		lMap.put("c2sclientlogtime", System.currentTimeMillis() + "");
		// The report is written before the send, so an event is recorded even if the send later
		// fails.
		LogUtil.writeLog(lMap);

		// Passes a timeout of 0, whereas MessageSendLogic passes the caller's value.
		mControl.sendMessage(header, data, 0, new IControlCallbackListener() {

			@Override
			public void responseCallback(int errorCode, Header respHeader, BaseMessage.ServerMessage message) {
				if (listener != null) {
					// A null server message means no reply was decoded, so only errorCode is
					// forwarded.
					if (message == null)
						listener.responseErrorCodeCallback(errorCode);
					else {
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
