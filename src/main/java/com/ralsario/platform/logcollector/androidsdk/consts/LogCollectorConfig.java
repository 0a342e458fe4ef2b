/*
 * Process-wide settings kept in public static fields, with no synchronization shown, so any thread
 * can read or replace them. AppCommonLog copies fields such as USERID, CHANNELID, imei, AppVersion
 * and the city ids when each record is built. Values set after a record is created do not reach
 * that record. GlobalConsts reads debug on every endpoint lookup.
 */
package com.ralsario.platform.logcollector.androidsdk.consts;

import android.content.Context;

public class LogCollectorConfig {
	
	public static Class R;
	
	public static   Context LogCollectorContext=null;
	
	public static  String DA="/da";
	
	/**
	 * AppCommonLog takes an AppEnum (using getCode()) or a String; any other type, including null,
	 * leaves app_id empty.
	 */
	public static Object App = null;
	
	public static String CHANNELID = "";
	
	public static String USERID = "";

    public static String User_group = "";
	
	public static String AppVersion = "";
	
	public static String LogFilesRootDirName = "";
	
	public static Boolean isInternal = true;
	
	public static String LogDirectory = null;
	
	public static String gpscityid = "";
	
	public static String chosecityid = "";


	public static boolean debug = false;


	public static String device_id = "";


    //log文件读取时，是否需要自动执行上传动作（用于需要开发者主动触发上传动作的需求）
	public static boolean isAutoUpload=true;

    public static boolean isUploadNewUrl=false;

    public static  boolean isInitStartUpLoadNewUrl=false;

	//默认的上传的时间间隔
	public static int LOGFILE_UPLOAD_TIME=180;
    //默认的上传的时间间隔
    public static int NEW_LOGFILE_UPLOAD_TIME=180;

	/*用于数据上传*/
    //ID
    public static String imei="";

    public static String imei2="";

    //lat
    public static String lat="";
    //lng
    public static String lng="";

    //欢喜一层数据流开关标志
    public static boolean trendsSwitch=false;
    public static boolean pvSwitch=false;

    //数据上传需要
    public static String baseActivity="";

    /*供GA使用自动采集的bid调用*/
    public static String uuid="";
    /*供GA判断，GA埋点是否完成的标记*/
    public static boolean canGetBurningPoint=false;
    /*true表示上一步是da的页面调转，false表示上一步是GA的页面跳转*/
    public static boolean isDaBurry=false;

}
