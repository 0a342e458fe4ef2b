/*
 * Fetches pending messages from the server in one request and delivers them as a PullMsg.
 * pullMessage requires a listener, checks the app code and the login, sends a PullReq with offset
 * 0 and limit 50, and reports the request. The reply payload is parsed into a PullResp whose
 * entries are copied into ChatInfo objects. A missing reply forwards the transport error code, and
 * a reply that cannot be parsed yields 100007.
 */
package com.ralsario.platform.msgchannel.view;

import android.util.Log;

import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.imsdk.data.core.bean.c2c.ChatInfo;
import com.ralsario.imsdk.data.core.bean.pull.PullMsg;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.Pull;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;
import com.ralsario.platform.msgchannel.util.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 拉取消息逻辑
 * 
 */
public class PullLogic extends BaseLogic {
	private final String mTag = getClass().getSimpleName();

	public void pullMessage(final MCLogicCallbackListener listener) {

		// The callback is the only way results come back, so without a listener nothing is sent.
		if (listener == null) {
			Log.e(mTag, "回调为空");
			return;
		}

		if (appCodeEnum == null) {
			Log.e(mTag, "appCode未初始化");
			listener.responseErrorCodeCallback(101002);
			return;
		}

		if (mUserLoginRequest == null || mUserLoginRequest.getUid() == 0) {
			Log.e(mTag, "用户未登录或uid未初始化");
			listener.responseErrorCodeCallback(101001);
			return;
		}

		// No offset is kept between calls, so every pull starts at 0 and asks for at most 50
		// messages.
		Pull.PullReq request = Pull.PullReq.newBuilder().setOffset(0L).setLimit(50).build();
		final byte[] data = request.toByteArray();
		int seq = GenerateSeq.getSeq();
		Header header = new Header(CmdEnum.PULL.getCmd(), appCodeEnum.getAppcode(), 1, mUserLoginRequest.getUid(), seq, data.length);

		Map<String, String> lMap = new HashMap<String, String>();
		lMap.put("uid", mUserLoginRequest.getUid() + "");
		lMap.put("appCode", appCodeEnum.getAppcode() + "");
		lMap.put("channelId", "");
		lMap.put("cmd", CmdEnum.PULL.getCmd() + "");
		lMap.put("msgtype", "1");
		lMap.put("c2sclientlogtime", System.currentTimeMillis() + "");
		LogUtil.writeLog(lMap);

		mControl.sendMessage(header, data, 0, new IControlCallbackListener() {

			@Override
			public void responseCallback(int errorCode, Header respHeader, BaseMessage.ServerMessage message) {
				if (message == null) {
					listener.responseErrorCodeCallback(errorCode);
				} else {
					Pull.PullResp pullResp = null;
					try {
						pullResp = Pull.PullResp.parseFrom(message.getPbContent());
					} catch (InvalidProtocolBufferException e) {
						// A parse error leaves pullResp null, which is reported below as 100007.
						LogUtil.getStackTraceString(e);
					}

					if (pullResp == null) {
						listener.responseErrorCodeCallback(100007);
					} else {
						Log.d(mTag, pullResp.toString());
						Log.d(mTag, pullResp.getMsgListList().toString());
						List<ChatInfo> chatList = new ArrayList<ChatInfo>();
						// Entries are copied in the order the server sent them, and an empty list
						// still produces a PullMsg with an empty list. msgId is not copied here,
						// although the C2C push path does pass it on.
						for (Pull.Msg temp : pullResp.getMsgListList()) {
							ChatInfo chatInfo = new ChatInfo();
							chatInfo.setFromUid(temp.getFromUid());
							chatInfo.setFromAppCodeEnum(AppCodeEnum.getAppByCode(temp.getFromAppCode()));
							chatInfo.setTimestamp(temp.getTimestamp());
							chatInfo.setContent(temp.getContent());
							chatList.add(chatInfo);
						}

						PullMsg pullMsg = new PullMsg();
						pullMsg.setMsgList(chatList);
						// The response code and timestamp come from the outer server message, not
						// from the PullResp.
						pullMsg.setResponseCode(message.getCode());
						pullMsg.setTimestamp(message.getTimestamp());
						listener.responseCallback(pullMsg);
					}
				}
			}
		});
	}
}
