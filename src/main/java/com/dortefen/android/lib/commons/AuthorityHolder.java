/*
 * Keeps the authority that SharedPreferencesProvider.configure passes in, in a static field that
 * each call overwrites.
 */
package com.dortefen.android.lib.commons;

/**
 * 持有 SharedPreferencesProvider 配置的 authority
 * 
 */
public class AuthorityHolder {

	@SuppressWarnings("unused")
	private static final String TAG = AuthorityHolder.class.getSimpleName();
	/**
	 * Null until setAuthority runs.
	 */
	private static String authority = null;
	private static String fallbackName = "";

	/**
	 * 保存 authority
	 * 
	 * @param authority
	 */
	public static void setAuthority(String authority) {
		AuthorityHolder.authority = authority;
	}

}
