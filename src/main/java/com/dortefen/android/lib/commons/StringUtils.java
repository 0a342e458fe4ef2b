/*
 * String emptiness checks of increasing strictness, plus a shared yyyy-MM-dd date format in the
 * default locale.
 */
package com.dortefen.android.lib.commons;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 字符操作
 * 
 */
public class StringUtils {

	private final static char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	/**
	 * SimpleDateFormat is not thread-safe, so using this shared instance from several threads
	 * needs outside locking.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private static FileInputStream fileStream = null;
	private static BufferedInputStream bufferedStream = null;
	private static byte[] byteBuffer = null;
	private static String currentFilePath = "";
	private static int readCount = 0;
	private static String cachedText = "";

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * Unlike isEmpty, a whitespace-only string counts as blank.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Gives the same result as isBlankOrNull, including true for the text "null".
	 */
	public static boolean isEmptyOrNull(String sParam) {
		return isBlankOrNull(sParam);
	}

	/**
	 * Strictest check: also true for the exact text "null", though " null " with spaces is false
	 * because the comparison uses the untrimmed value.
	 */
	public static boolean isBlankOrNull(String sParam) {
		return sParam == null || TextUtils.isEmpty(sParam) || TextUtils.isEmpty(sParam.trim()) || TextUtils.equals("null", sParam);
	}
}
