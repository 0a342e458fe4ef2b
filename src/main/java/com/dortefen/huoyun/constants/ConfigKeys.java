/*
 * String keys for reading config: commonKey names the config file type, and the others name
 * entries such as order polling or the log switch.
 */
package com.dortefen.huoyun.constants;

public class ConfigKeys {
	//配置文件类型
	public static String commonKey = "common";
	//配置key-订单页的相关配置
	public static String orderInfoKey = "orderInfo";
	//配置key-客服相关信息
	public static String serviceCenterKey = "serviceCenter";
	//配置key-订单轮询
	public static String orderInfoLoopIntervalKey = "orderInfoLoopInterval";
	//配置key-高德地图坐标转换为百度
	public static String amapToBmapKey = "amapToBmap";
	//配置key-新日志开关key
	public static String newLogSwitchKey="newLogSwitch";

}
