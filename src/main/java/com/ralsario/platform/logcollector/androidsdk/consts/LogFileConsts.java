/*
 * Settings for local log files: a file-name prefix, a content marker, and roll and close sign
 * strings. It also has two mutable limits: a cap of 10 files and a minimum free space of 1*1024 =
 * 1024 KB.
 */
package com.ralsario.platform.logcollector.androidsdk.consts;

public class LogFileConsts {
	//日志文件名前缀
	public static final String LOGFILE_NAME="sdk_app_";

	//文件内容的标志
	public static final String BASE64NAME="Base64_";
	
	//日志文件切换标志
	public static final String ROLLFILESIGN="ACME_"+"APPLOGCOLLECTOR_"+"SDK_ROLLFILE";

	//日志正常关闭标识
	public static final String CLOSESIGN="ACME_"+"APP_LOGCOLLECTOR_"+"SDK_CLOSE";

    /*
    * 日志文件数量上限
    * */
	public static  int MAXLOGCOUNT=10;

	/**
	 * 默认可用最低标准值,单位KB
	 */
	public static long MINAVALIABLE_SIZE_KB=1*1024;
}
