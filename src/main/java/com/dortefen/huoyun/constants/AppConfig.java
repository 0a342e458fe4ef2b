/*
 * Holds shared path values and fixed strings. initPaths must run before baseDir or appDir are
 * read, or they stay empty strings.
 */
package com.dortefen.huoyun.constants;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppConfig {
	public static String baseDir = "";
	public static String appDir = "";
	/**
	 * Math.random runs once at class load, so the r query value stays the same for the whole
	 * process.
	 */
	public static final String xieyiUrl = "api/guest/xieyi/?r=" + Math.random();
	public static String defaultValue = "0";
	public static int retryCount = 3;
	public static final String innerFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".INNER" + ".txt";
	public static final String innerNewFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".INNERNEW" + ".txt";
	public static final String[] regionSuffixes = new String[] { "区", "县", "省", "市", "乡", "镇", "盟", "旗", "自治州", "苏木" };
	public static final String[] hostNames = new String[] { "static.test.example/", "minisite.example/", "guest45.test.example", "static.example/" , "t-host43.test.example"};
	
	public static void initPaths(Context context)
	{
		String cacheDir = "removed";
        try
        {
        	// If reading the state throws, cacheDir keeps "removed" and the internal files
        	// directory is used.
        	cacheDir = Environment.getExternalStorageState();
        }catch(Exception e){}
        // "mounted" is the external storage state for a writable card; any other state falls back
        // to the app's private files directory.
        cacheDir = "mounted".equals(cacheDir) ? Environment.getExternalStorageDirectory().toString() + File.separator : context.getFilesDir().toString();
        baseDir = cacheDir;
        appDir = baseDir + File.separator + "lifehelp" + File.separator;
	}
}
