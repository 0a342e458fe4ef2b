/*
 * Turns the panel JSON into a ShareBean with Gson, then into the ShareItem list the panel shows.
 * Each panel key maps to a type number, and the type in turn gives the title and the package used
 * to check whether the app is installed. 0 marks an unknown key.
 */
package com.ralsario.sharelib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsario.sharelib.bean.PanelsBean;
import com.ralsario.sharelib.bean.ShareBean;
import com.ralsario.sharelib.bean.ShareItem;

import java.util.ArrayList;

/**
 * 解析分享JSON，按面板key生成分享平台项
 */
public class ShareUtils {
	public static final int TYPE_WEIXIN = 1; // 微信好友
	public static final int TYPE_TIMELINE = 2; // 朋友圈
	public static final int TYPE_QQ = 3; // QQ好友
	public static final int TYPE_SINA = 4; // 新浪微博

	public static final String PACKAGE_WEIXIN = "com.tencent.mm";
	public static final String PACKAGE_QQ = "com.tencent.mobileqq";
	public static final String PACKAGE_SINA = "com.sina.weibo";

	/**
	 * Returns null both for empty input and for JSON Gson cannot parse, and logs the parse error.
	 */
	public static ShareBean parseShareBean(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, ShareBean.class);
		} catch (Exception e) {
			Log.e("ShareUtils", "parseShareBean", e);
			return null;
		}
	}

	/**
	 * 面板key为 weixin、ring、qq、sina；未知key略过
	 */
	public static ArrayList<ShareItem> buildShareItems(Context context, ShareBean shareBean) {
		// Returns an empty list, never null, so the adapter can be built without a null check.
		ArrayList<ShareItem> items = new ArrayList<ShareItem>();
		if (shareBean == null || shareBean.getPanels() == null) {
			return items;
		}
		for (PanelsBean panel : shareBean.getPanels()) {
			if (panel == null) {
				continue;
			}
			int type = typeOf(panel.getPanelKey());
			// Null panels and unknown keys are skipped, so the item count can be smaller than the
			// panel count.
			if (type == 0) {
				continue;
			}
			ShareItem item = new ShareItem();
			item.setShareType(type);
			item.setTitle(titleOf(type));
			item.setPanelBean(panel);
			// Media type and content are copied only when the panel carries data. Otherwise they
			// stay unset on the item.
			if (panel.getPanelData() != null) {
				item.setMediaType(panel.getPanelData().getMediaType());
				item.setContent(panel.getPanelData().getContent());
			}
			// "weixin" and "ring" both check the WeChat package, so they are enabled or disabled
			// together.
			item.setAppSupported(isAppInstalled(context, packageOf(type)));
			items.add(item);
		}
		return items;
	}

	static int typeOf(String panelKey) {
		if ("weixin".equals(panelKey)) {
			return TYPE_WEIXIN;
		}
		if ("ring".equals(panelKey)) {
			return TYPE_TIMELINE;
		}
		if ("qq".equals(panelKey)) {
			return TYPE_QQ;
		}
		if ("sina".equals(panelKey)) {
			return TYPE_SINA;
		}
		return 0;
	}

	/**
	 * Any type other than the first three, TYPE_SINA included, gets the Weibo title.
	 */
	static String titleOf(int type) {
		switch (type) {
			case TYPE_WEIXIN:
				return "微信好友";
			case TYPE_TIMELINE:
				return "朋友圈";
			case TYPE_QQ:
				return "QQ好友";
			default:
				return "新浪微博";
		}
	}

	/**
	 * Any type other than the first three maps to the Weibo package.
	 */
	static String packageOf(int type) {
		switch (type) {
			case TYPE_WEIXIN:
			case TYPE_TIMELINE:
				return PACKAGE_WEIXIN;
			case TYPE_QQ:
				return PACKAGE_QQ;
			default:
				return PACKAGE_SINA;
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
