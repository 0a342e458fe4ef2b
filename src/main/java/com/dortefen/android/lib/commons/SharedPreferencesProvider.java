/*
 * Exposes typed SharedPreferences values through ContentProvider calls: query reads one value,
 * update writes one, and delete removes a key. The URI path under the configured authority
 * (boolean, int, long or string) picks the type for query and update. configure must run before
 * query or update, because only it sets uriMatcher and the default file name. Each call may name
 * another preferences file, and every file is opened in private mode.
 */
package com.dortefen.android.lib.commons;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

public class SharedPreferencesProvider extends ContentProvider {

	/**
	 * Preferences file used when a call names none; empty until configure sets it.
	 */
	private static String defaultPrefsName = "";
	/**
	 * Null until configure builds it. Before that, query catches the failure and returns null,
	 * while update throws.
	 */
	private static UriMatcher uriMatcher;
	private static final int TYPE_BOOLEAN = 1;
	private static final int TYPE_INT = 2;
	private static final int TYPE_LONG = 3;
	private static final int TYPE_STRING = 4;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#insert(android.net.Uri,
	 * android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Always returns null; values are written through update.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#query(android.net.Uri,
	 * java.lang.String[], java.lang.String, java.lang.String[],
	 * java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = null;
		String prefsName = defaultPrefsName;
		// The projection holds arguments, not columns: [0] is the key, [1] the default as text,
		// and [2] an optional preferences name. The reply is a one-row cursor with a single
		// column, value.
		if (projection.length >= 3 && !TextUtils.isEmpty(projection[2])) { // 取第三个参数指定操作的SharedPreferences
			prefsName = projection[2];
		}
		SharedPreferences prefs = getContext().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		cursor = new MatrixCursor(new String[] { "value" });
		Object[] columnValues = new Object[1];
		try {
			switch (uriMatcher.match(uri)) {
			case TYPE_BOOLEAN:
				// Only "true" in any letter case parses as true, so any other default text gives
				// false. The stored boolean is returned as 1 or 0.
				boolean defaultValue = Boolean
						.parseBoolean(projection[1]);
				boolean value = prefs.getBoolean(projection[0], defaultValue);
				if (value) {
					columnValues[0] = 1;
				} else {
					columnValues[0] = 0;
				}
				break;
			case TYPE_INT:
				int defaultValueInt = 0;
				// A default that is missing or can't be parsed becomes 0; for example, projection
				// {"count", "abc"} reads getInt("count", 0).
				try {
					defaultValueInt = Integer
							.parseInt(projection[1]);
				} catch (Exception e) {
				}
				columnValues[0] = prefs.getInt(projection[0], defaultValueInt);
				break;
			case TYPE_LONG:
				long defaultValueLong = 0;
				try {
					defaultValueLong = Long
							.parseLong(projection[1]);
				} catch (Exception e) {
				}
				columnValues[0] = prefs.getLong(projection[0], defaultValueLong);
				break;
			case TYPE_STRING:
				columnValues[0] = prefs.getString(projection[0], projection[1]);
				break;
			// A URI that matches no type returns null before any row is added.
			default:
				return null;
			}
			
			cursor.addRow(columnValues);
		} catch (Exception e) {
			cursor = null;
		}
		return cursor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#delete(android.net.Uri,
	 * java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri arg0, String arg1, String[] arg2) {
		String prefsName = defaultPrefsName;
		// selectionArgs carry the key at [0] and an optional preferences name at [1].
		if (arg2.length >= 2 && !TextUtils.isEmpty(arg2[1])) { // 取第2个参数指定操作的SharedPreferences
			prefsName = arg2[1];
		}
		SharedPreferences prefs = getContext().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(arg2[0]);
		// apply changes memory at once and writes to disk in the background. The method returns 1
		// whether or not the key existed.
		editor.apply();
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#update(android.net.Uri,
	 * android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri arg0, ContentValues values, String arg2,
			String[] arg3) {
		// ContentValues carry shared_name (optional), key, and one value_* entry for the URI's
		// type.
		String prefsName = values.getAsString("shared_name");
		if (TextUtils.isEmpty(prefsName)) {
			prefsName = defaultPrefsName;
		}
		SharedPreferences prefs = getContext().getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		final String key = values.getAsString("key");
		// The matching value_* entry must be present and convertible, because its boxed result is
		// unboxed. A URI that matches no type writes nothing but still returns 1.
		switch (uriMatcher.match(arg0)) {
		case TYPE_BOOLEAN:
			editor.putBoolean(key, values.getAsBoolean("value_boolean"));
			break;
		case TYPE_INT:
			editor.putInt(key, values.getAsInteger("value_int"));
			break;
		case TYPE_LONG:
			editor.putLong(key, values.getAsLong("value_long"));
			break;
		case TYPE_STRING:
			editor.putString(key, values.getAsString("value_string"));
			break;
		}
		editor.apply();
		return 1;
	}

	/**
	 * 配置
	 * 
	 * @param defaultPrefsName
	 *            自定义的 SharedPreferences 名称
	 * @param authority
	 *            与 AndroidManifest.xml 中指定的该 Provider authority 属性一致。
	 */
	public static void configure(String defaultPrefsName, String authority) {
		AuthorityHolder.setAuthority(authority);
		SharedPreferencesProvider.defaultPrefsName = defaultPrefsName;
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "boolean", TYPE_BOOLEAN);
		uriMatcher.addURI(authority, "int", TYPE_INT);
		uriMatcher.addURI(authority, "long", TYPE_LONG);
		uriMatcher.addURI(authority, "string", TYPE_STRING);
	}

}
