/*
 * Sends heartbeats over the shared connection and escalates when they fail. sendKeepAlive asks the
 * listener for a restart when no app code is set, and hands off to ReConnectLogic when the socket
 * is down or no uid is present. Otherwise it sends a KEEP_ALIVE header with no payload through
 * mControl. The response callback counts consecutive failures in a static counter; after more than
 * three it requests a restart and cancels the alarm, and a success resets the count.
 */
package com.ralsario.platform.msgchannel.view;

import android.util.Log;

import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.platform.msgchannel.schedule.AlarmManager;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.util.GenerateSeq;
import com.ralsario.platform.msgchannel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 长连接心跳逻辑
 * 
 */
public class KeepAliveLogic extends BaseLogic {
	/**
	 * Singleton created eagerly and shared by all callers.
	 */
	private static KeepAliveLogic instance = new KeepAliveLogic();
	private final String mTag = getClass().getSimpleName();
	/**
	 * Counts heartbeat failures in a row and is never reset by sendKeepAlive itself. Example: four
	 * replies in a row with a code other than 201020 take it from 0 to 4, which passes the > 3
	 * check.
	 */
	private static int FAIL_COUNT = 0;

	/**
	 * Receives restart requests and is handed to ReConnectLogic when the connection is down.
	 */
	private KeepAliveLogicListener keepAliveLogicListener;

	private KeepAliveLogic() {
	}

	public void setKeepAliveLogicListener(KeepAliveLogicListener keepAliveLogicListener) {
		this.keepAliveLogicListener = keepAliveLogicListener;
	}

	/**
	 * Callbacks toward the host; this class only ever calls requestRestart.
	 */
	public interface KeepAliveLogicListener {
		void requestRestart();

		void requestLogout();
	}

	public static KeepAliveLogic getInstance() {
		return instance;
	}

	public void sendKeepAlive() {
		if (keepAliveLogicListener != null) {
			Log.e("sendKeepAlive", "keepAliveLogicListener~~" + keepAliveLogicListener.toString());
		} else {
			Log.e("sendKeepAlive", "keepAliveLogicListener~~ is null");
		}

		// Without an app code no header can be built, so a restart is requested. The alarm is
		// cancelled only when a listener exists to perform that restart.
		if (appCodeEnum == null) {
			Log.e(mTag, "appCode未初始化");
			LogUtil.writeActionLog("KeepAliveLogic sendKeepAlive appCode未初始化");
			if (keepAliveLogicListener != null) {
				keepAliveLogicListener.requestRestart();
				AlarmManager.getInstance().cancelAlarm(getContext());
			}
			return;
		}

		// The listener is passed to ReConnectLogic before reConnect is called.
		if (!mControl.isConnect()) {
			Log.e(mTag, "连接未建立");
			LogUtil.writeActionLog("KeepAliveLogic sendKeepAlive 连接未建立");
			if (keepAliveLogicListener != null) {
				ReConnectLogic.getInstance().setKeepAliveLogicListener(keepAliveLogicListener);
			}

			ReConnectLogic.getInstance().reConnect();
			return;

		}

		// A missing login also leads to reConnect, not to a restart.
		if (mUserLoginRequest == null || mUserLoginRequest.getUid() == 0) {
			Log.e(mTag, "用户未登录或uid未初始化");
			LogUtil.writeActionLog("KeepAliveLogic sendKeepAlive 用户未登录或uid未初始化");
			ReConnectLogic.getInstance().reConnect();
			return;
		}

		int seq = GenerateSeq.getSeq();
		// msgtype -1 and a body length of 0, so a heartbeat consists of the header alone.
		Header header = new Header(CmdEnum.KEEP_ALIVE.getCmd(), appCodeEnum.getAppcode(), -1, mUserLoginRequest.getUid(), seq, 0);

		Map<String, String> lMap = new HashMap<String, String>();
		lMap.put("uid", mUserLoginRequest.getUid() + "");
		lMap.put("appCode", appCodeEnum.getAppcode() + "");
		lMap.put("channelId", "");
		lMap.put("cmd", CmdEnum.KEEP_ALIVE.getCmd() + "");
		lMap.put("msgtype", "-1");
		lMap.put("c2sclientlogtime", System.currentTimeMillis() + "");
		LogUtil.writeLog(lMap);

		Log.d("KeepAliveLogic", "sendKeepAlive~~params~~~" + lMap.toString());
		mControl.sendKeepAlive(header, new IControlCallbackListener() {

			@Override
			public void responseCallback(int errorCode, Header respHeader, BaseMessage.ServerMessage message) {
				Log.e("responseCallback", "errorCode~~" + errorCode);
				// 201020: 心跳成功
				if (errorCode != 201020) {
					FAIL_COUNT++;
					Log.d("responseCallback", "FAIL_COUNT~~" + FAIL_COUNT);

					// Escalation needs more than three failures in a row. After escalating, the
					// counter is reset only when a listener is present; with no listener it keeps
					// growing.
					if (FAIL_COUNT > 3) {
						if (keepAliveLogicListener != null) {
							keepAliveLogicListener.requestRestart();
							AlarmManager.getInstance().cancelAlarm(getContext());
							FAIL_COUNT = 0;
						}
					}

				} else {
					// Any success clears the run of failures.
					FAIL_COUNT = 0;
				}

				// 用户可能已在等待回调时被踢出
				if (mUserLoginRequest == null) {
					return;
				}

				// This report adds the reply's errorCode, which the report written before sending
				// does not have.
				Map<String, String> lMap = new HashMap<String, String>();
				lMap.put("uid", mUserLoginRequest.getUid() + "");
				lMap.put("appCode", appCodeEnum.getAppcode() + "");
				lMap.put("channelId", "");
				lMap.put("cmd", CmdEnum.KEEP_ALIVE.getCmd() + "");
				lMap.put("msgtype", "");
				lMap.put("errorCode", errorCode + "");
				lMap.put("c2sclientlogtime", System.currentTimeMillis() + "");
				LogUtil.writeLog(lMap);
			}
		});

	}

}
