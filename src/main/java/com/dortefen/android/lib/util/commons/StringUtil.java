/*
 * Wraps TextUtils.isEmpty, which is true for null or zero-length strings.
 */
package com.dortefen.android.lib.util.commons;

import android.text.TextUtils;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
