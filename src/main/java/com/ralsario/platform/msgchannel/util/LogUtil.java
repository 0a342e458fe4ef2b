/*
 * Provides logging helpers: one turns a throwable into a string, and two reporters send tcp_load
 * widget events to LogCollector. A report is sent only while the static Logable flag is true and
 * BaseLogic holds a login request, so events before login or after a kick-out are dropped.
 * writeActionLog builds its own map with uid, appCode and the action text, while writeLog forwards
 * a map the caller built. Any exception inside either reporter is printed and swallowed.
 */
package com.ralsario.platform.msgchannel.util;

import android.util.Log;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.platform.msgchannel.view.BaseLogic;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class LogUtil {
	/**
	 * Global switch read by both reporters; while it is false no event reaches LogCollector. It is
	 * public and mutable, so any caller can change it at runtime.
	 */
	public static boolean Logable = false; // Log 开关
	/**
	 * Event id used for every report this class sends.
	 */
	private static final String TCP_EVENT_ID = "tcp_load";

	/**
	 * Writes the message first, then the trace of tr, then the trace of each nested cause. Returns
	 * an empty string if anything throws, including when tr is null.
	 */
	public static String getStackTraceString(Throwable tr) {
		try {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			printWriter.append(tr.getMessage());
			tr.printStackTrace(printWriter);
			Log.getStackTraceString(tr);
			Throwable throwable = tr.getCause();
			// Follows getCause until the chain ends in null.
			while (throwable != null) {
				throwable.printStackTrace(printWriter);
				throwable = throwable.getCause();
			}

			String printString = stringWriter.toString();
			printWriter.close();
			return printString;
		} catch (Exception e) {
			return "";
		}
	}

	public static void writeActionLog(String action) {
		if (Logable) {
			try {
				if (null == action) {
					return;
				}
				// Every report carries a uid, so nothing is sent before login or after a kick-out
				// has cleared the request.
				if (null == BaseLogic.getmUserLoginRequest()) {
					return;
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", BaseLogic.getmUserLoginRequest().getUid() + "");
				map.put("appCode", BaseLogic.getAppCodeEnum().getAppcode() + "");
				// Empty placeholders keep the same key set as the maps built by the logic classes.
				map.put("channelId", "");
				map.put("cmd", "");
				map.put("msgtype", "");
				map.put("action", action);
				map.put("c2sclientlogtime", System.currentTimeMillis() + "");
				LogCollector.getInstance().reportWidgetEvent(TCP_EVENT_ID, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void writeLog(Map<String, String> map) {
		if (Logable) {
			try {
				if (null == map) {
					return;
				}

				if (null == BaseLogic.getmUserLoginRequest()) {
					return;
				}

				LogCollector.getInstance().reportWidgetEvent(TCP_EVENT_ID, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
