package com.dortefen.android.lib.commons;

import android.text.TextUtils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
