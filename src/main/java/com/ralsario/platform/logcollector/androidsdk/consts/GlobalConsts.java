/*
 * Holds the SDK's shared constants: charset, SDK version, separator and marker strings, upload
 * form field names and business keys. The upload and realtime endpoints are mutable statics, each
 * with a Debug_ variant. Each getter reads LogCollectorConfig.debug when it is called and returns
 * the Debug_ field if the flag is true, otherwise the production field. The choice therefore
 * follows the flag's current value, not its value when the class was loaded.
 */
package com.ralsario.platform.logcollector.androidsdk.consts;

import java.nio.charset.Charset;

public class GlobalConsts {
	
	/**
	 * UTF-8 support is required on every Java platform, so Charset.forName cannot fail here when
	 * the class is loaded.
	 */
	public static final Charset CHARSET=Charset.forName("UTF-8");
	
	public static final String SDK_VERSION="2.2.4";
	
	/**
	 * Two characters: a space followed by the control character with code 1.
	 */
	public static final String KV_SEPARTOR=" "+(char)1+"";
	
	public static final  String s_kv="/s_kv";
	
	public static final  String s_pair="/s_pair";
	
	//公共信息中分隔符的开始标志(josn截取过程中避免分隔符出现在信息中影响解析)
	public static final  String COMMONLOGINFOSTARTSIGN="ACME_"+"APP_LOGCOLLECTOR_"+"SDK_COMMONLOGINFO_"+"START_SIGN";

	
	/* post日志文件中，使用的几个常量信息 */
	public static String POST_URL = "https://applog.prod.example/apk/uplog/";
	/**
	 * These endpoint fields are not final, so they can be reassigned at runtime; the getters below
	 * read them again on each call.
	 */
	public static String Debug_POST_URL = "http://applog.test.example/apk/uplog/";
    public static String NEW_POST_URL = "https://reporter.prod.example/hm/report/fileInfo";
    public static String NEW_Debug_POST_URL = "https://reporter.test.example/hm/report/fileInfo";

	/**
	 * Debug true gives Debug_POST_URL, false gives POST_URL.
	 */
	public static String getPOST_URL(){
		return LogCollectorConfig.debug ? Debug_POST_URL : POST_URL;

    }
	
	public static final String POST_FILENAME_IN_FORM="zipFile";
	
	public static final String ZIPFILE_COMMENT="ACME_"+"APP_LOGCOLLECTOR_"+"SDK_ZIP_COMMENT";
	//分隔传输字符串
	public static final String POST_POSTSTRING_IN_FORM="pstr";
	//sdk版本
	public static final String POST_SDKVERNAME_IN_FORM="sdkVer";
	
	//appId
	public static final String POST_APPIDNAME_IN_FORM="appId";
	
	//uploadTime
	public static final String POST_UPLOADTIME_IN_FORM="uploadTime";
	
	//commonInfo
	public static final String POST_COMMON_STR="commonstr";
	
	public static final String POST_SUCESS_VALUE="1";
	public static final String NO_PARENT="no_parent";	
	public static final String ZIPFILE_SUFFIX=".zip";
	
	/**
	 * AppCommonLog stores this in a field when a device lookup throws, and for the IDFA/IDFV keys
	 * it blanks on Android.
	 */
	public static final String BLANK_PLACEHOLDER="-";

    /*GA相关*/
    public static String REALTIME_POST_URL = "https://applog.prod.example/apk/rt/";
    public static String Debug_REALTIME_POST_URL = "http://applog.test.example/apk/rt/";
    public static String REALTIME_POST_URL_NEW = "https://reporter.prod.example/app/msg/report/";
    public static String Debug_REALTIME_POST_URL_NEW = "https://reporter.test.example/app/msg/report/";


    /**
     * Same flag rule as getPOST_URL, applied to the realtime endpoint pair.
     */
    public static String getREALTIME_POST_URL(){
        return LogCollectorConfig.debug ? Debug_REALTIME_POST_URL : REALTIME_POST_URL;
    }
    /*GA相关*/
    /*新的相关业务字段*/
    public static final String SDK_APPLICATION = "sdk_application";
    public static final String SDK_SESSION_ID = "sdk_session_id";
    public static final String SDK_PARENT_ACTIVITY = "sdk_parent_activity";
    public static final String SDK_STEP = "sdk_step";
    public static final String SDK_PARRENT_NODE = "sdk_parent_node";

    /**
     * Same flag rule, applied to the NEW_ file-report endpoint pair.
     */
    public static String getNEW_POST_URL(){
        return LogCollectorConfig.debug ? NEW_Debug_POST_URL : NEW_POST_URL;
    }

    /**
     * Same flag rule, applied to the NEW realtime endpoint pair.
     */
    public static String getREALTIME_POST_URL_NEW(){
        return LogCollectorConfig.debug ? Debug_REALTIME_POST_URL_NEW : REALTIME_POST_URL_NEW;
    }

}
