/*
 * Singleton receiver for messages the server pushes through the control layer; it dispatches on
 * the command to listeners held by MCLogicManager. A kick-out stops reconnection, cancels the
 * alarm, clears the shared login request and passes the kick-out text on. S2C pushes are forwarded
 * as raw content only while notifications are enabled, and C2C pushes become ChatInfo objects for
 * the IM listener. Each case tries to parse its protobuf payload and falls back to a default or
 * skips the listener when parsing fails.
 */
package com.ralsario.platform.msgchannel.view;

import android.util.Log;

import com.ralsario.imsdk.data.core.bean.c2c.ChatInfo;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.platform.msgchannel.control.IControlNotify;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.C2C;
import com.ralsario.imsdk.data.core.protobuf.KickOut;
import com.ralsario.imsdk.data.core.protobuf.S2C;
import com.ralsario.platform.msgchannel.schedule.AlarmManager;
import com.ralsario.platform.msgchannel.util.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;

public class ControlNotifyCallBack implements IControlNotify {
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static ControlNotifyCallBack instance = new ControlNotifyCallBack();
	private String mTag = getClass().getSimpleName();

	private ControlNotifyCallBack() {

	}

	public static ControlNotifyCallBack getInstance() {
		return instance;
	}

	@Override
	public void notifyCallback(final BaseMessage.ServerMessage notify, CmdEnum cmdEnum) {
		MCLogicManager manager = MCLogicManager.getInstance();
		// cmdEnum is dereferenced here, so a null command throws before the switch.
		Log.d(mTag, "control callback + " + notify + " cmd : " + cmdEnum.getDesc());
		switch (cmdEnum) {
		case KICK_OUT:
			// Turning off retry and cancelling the alarm come before the login request is cleared.
			// Once it is null, the logic classes and LogUtil treat the user as logged out.
			ReConnectLogic.getInstance().setTryReconnect(false);
			AlarmManager.getInstance().cancelAlarm(BaseLogic.getContext());
			BaseLogic.mUserLoginRequest = null;
			Log.d(mTag, "用户被踢出 赋值 mUserLoginRequest = null ");

			KickOut.KickOutMsg kickOutMsg = null;
			try {
				kickOutMsg = KickOut.KickOutMsg.parseFrom(notify.getPbContent());
			} catch (InvalidProtocolBufferException e) {
				// A parse error is only turned into text; kickOutMsg stays null and the listener
				// receives an empty string instead.
				LogUtil.getStackTraceString(e);
			}

			if (manager.iLogicKickOutListener != null) {
				String content = "";
				if (kickOutMsg != null)
					content = kickOutMsg.getContent();
				manager.iLogicKickOutListener.notifyCallBack(content);
			}

			try {
				if (BaseLogic.mUserLoginRequest != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("uid", BaseLogic.mUserLoginRequest.getUid() + "");
					map.put("appCode", BaseLogic.getAppCodeEnum().getAppcode() + "");
					map.put("channelId", "");
					map.put("cmd", CmdEnum.KICK_OUT.getCmd() + "");
					map.put("msgtype", "");
					map.put("c2sclientlogtime", System.currentTimeMillis() + "");
					LogUtil.writeLog(map);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case S2C:
			S2C.S2CMsg s2cMsg = null;

			try {
				s2cMsg = S2C.S2CMsg.parseFrom(notify.getPbContent());
			} catch (InvalidProtocolBufferException e) {
				LogUtil.getStackTraceString(e);
			}

			// The push reaches the listener only if one is registered and the manager's
			// mNotifyCanCallback flag is set; otherwise it is dropped and not kept.
			if (manager.logicNotifyListener != null && manager.mNotifyCanCallback) {
				// When parsing fails an empty JSON object is forwarded, so the listener is still
				// notified.
				String content = "{}";
				if (s2cMsg != null)
					content = s2cMsg.getContent();

				manager.logicNotifyListener.notifyCallBack(content);
			}

			try {
				if (BaseLogic.mUserLoginRequest != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("uid", BaseLogic.mUserLoginRequest.getUid() + "");
					map.put("appCode", BaseLogic.getAppCodeEnum().getAppcode() + "");
					map.put("channelId", "");
					map.put("cmd", CmdEnum.S2C.getCmd() + "");
					map.put("msgtype", "");
					map.put("c2sclientlogtime", System.currentTimeMillis() + "");
					LogUtil.writeLog(map);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case C2C:
			C2C.C2CNotify c2CNotify = null;
			try {
				c2CNotify = C2C.C2CNotify.parseFrom(notify.getPbContent());
			} catch (InvalidProtocolBufferException e) {
				LogUtil.getStackTraceString(e);
			}
			// Unlike S2C, a C2C push that fails to parse is not delivered at all.
			if (manager.iLogicImListener != null && c2CNotify != null) {
				// The sender's app code is mapped back to an enum, and the timestamp comes from
				// the outer server message, not from the C2C payload.
				ChatInfo chatInfo = new ChatInfo(c2CNotify.getFromUid(), AppCodeEnum.getAppByCode(c2CNotify.getFromAppCode()), notify.getTimestamp(),
						c2CNotify.getContent(), c2CNotify.getMsgId());
				manager.iLogicImListener.notifyCallBack(chatInfo);
			}

			if (BaseLogic.mUserLoginRequest != null) {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("uid", BaseLogic.mUserLoginRequest.getUid() + "");
					map.put("appCode", BaseLogic.getAppCodeEnum().getAppcode() + "");
					map.put("channelId", "");
					map.put("cmd", CmdEnum.C2C.getCmd() + "");
					map.put("msgtype", "");
					map.put("c2sclientlogtime", System.currentTimeMillis() + "");
					LogUtil.writeLog(map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			// Commands without a case are only logged.
			Log.e(mTag, "desc=receiveUnknownNotify cmd=" + cmdEnum + " notify=" + notify.toString());
			break;
		}

	}

}
