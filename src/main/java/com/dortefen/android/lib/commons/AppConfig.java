/*
 * Global static settings: one shared Sentinel instance, plus an app name and version that stay
 * empty until assigned.
 */
package com.dortefen.android.lib.commons;

/**
 * 应用级定义配置类
 */
public class AppConfig {

	private static final String TAG = AppConfig.class.getSimpleName();

	/**
	 * 通用配置：{@link Sentinel}，置空对象
	 */
	public static Sentinel sentinel = new Sentinel();

	public static String appName = "";
	
	public static String appVersion = "";
	
}
