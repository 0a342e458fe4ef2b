/*
 * Exposes SharedPreferences through a ContentProvider so that typed values can be read and written
 * by URI. init must run first: it records the authority and the default file name, and it maps the
 * paths boolean, int, long and string to codes 1 to 4, which query and update switch on. Reads
 * pass the key, default and optional file name in the projection and get back a one-row,
 * one-column cursor. Writes pass them in ContentValues, and delete takes them from selectionArgs.
 */
package com.dortefen.huoyun.pay.android.lib.commons;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.android.lib.commons.AuthorityHolder;

public class SharedPreferencesProvider extends ContentProvider {

    /**
     * Null until init runs.
     */
    private static UriMatcher uriMatcher;
    /**
     * File used when a request names none; empty until init sets it.
     */
    private static String defaultSharedName = "";

    public static void init(String defaultSharedName, String authority) {
        AuthorityHolder.setAuthority(authority);
        SharedPreferencesProvider.defaultSharedName = defaultSharedName;

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "boolean", 1);
        uriMatcher.addURI(authority, "int", 2);
        uriMatcher.addURI(authority, "long", 3);
        uriMatcher.addURI(authority, "string", 4);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * projection[0] is the key, projection[1] is the default as text, and projection[2], if
     * present and non-empty, names the file. For example, path int with the projection {"count",
     * "5"} returns the stored int, or 5, from the default file.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String sharedName = defaultSharedName;
        if (projection.length >= 3 && !TextUtils.isEmpty(projection[2])) sharedName = projection[2];

        SharedPreferences preferences = getContext().getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        // A single column named value, holding one row.
        MatrixCursor mc = new MatrixCursor(new String[]{"value"});

        try {
            switch (uriMatcher.match(uri)) {
                case 1:
                    // parseBoolean gives true only for "true", ignoring case; null and any other
                    // text give false.
                    boolean defaultBool = Boolean.parseBoolean(projection[1]);
                    // Stored as 1 or 0 because a cursor has no boolean getter, so the caller reads
                    // the value with getInt.
                    mc.addRow(new Object[]{preferences.getBoolean(projection[0], defaultBool) ? 1 : 0});
                    break;
                case 2:
                    // A missing or non-numeric default, such as "abc", falls back to 0 instead of
                    // failing the query.
                    int defaultInt = 0;
                    try {
                        defaultInt = Integer.parseInt(projection[1]);
                    } catch (Exception e0) {
                    }
                    mc.addRow(new Object[]{preferences.getInt(projection[0], defaultInt)});
                    break;
                case 3:
                    // Same fallback to 0 as for int.
                    long defaultLong = 0;
                    try {
                        defaultLong = Long.parseLong(projection[1]);
                    } catch (Exception e0) {
                    }
                    mc.addRow(new Object[]{preferences.getLong(projection[0], defaultLong)});
                    break;
                case 4:
                    // The default string is passed through as is, null included.
                    mc.addRow(new Object[]{preferences.getString(projection[0], projection[1])});
                    break;
                default:
                    // A URI outside the four paths yields null instead of an empty cursor.
                    return null;
            }
        } catch (Exception e) {
            // Other errors, such as a projection too short for the boolean or string case, also
            // yield null.
            return null;
        }

        return mc;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Removes the key in selectionArgs[0] from the file named in selectionArgs[1], or from the
     * default file when that name is absent or empty. The URI is ignored, and the result is 1 even
     * if the key did not exist.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String sharedName = defaultSharedName;
        if (selectionArgs.length >= 2 && !TextUtils.isEmpty(selectionArgs[1])) sharedName = selectionArgs[1];

        SharedPreferences preferences = getContext().getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(selectionArgs[0]);
        // apply updates memory at once and writes to disk asynchronously.
        editor.apply();
        return 1;
    }

    /**
     * ContentValues holds key, an optional shared_name, and the value under value_boolean,
     * value_int, value_long or value_string, chosen by the URI path. For example, path long with
     * key "ts" and value_long 42 stores 42 under "ts". The method returns 1 whenever it completes.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        String sharedName = values.getAsString("shared_name");
        if (TextUtils.isEmpty(sharedName)) sharedName = defaultSharedName;

        SharedPreferences preferences = getContext().getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String key = values.getAsString("key");

        switch (uriMatcher.match(uri)) {
            case 1:
                // The Boolean is unboxed here, so the matching value entry must be present; the
                // same holds for the int and long cases.
                editor.putBoolean(key, values.getAsBoolean("value_boolean"));
                break;
            case 2:
                editor.putInt(key, values.getAsInteger("value_int"));
                break;
            case 3:
                editor.putLong(key, values.getAsLong("value_long"));
                break;
            case 4:
                editor.putString(key, values.getAsString("value_string"));
                break;
            default:
                // An unmatched URI still applies an empty edit and reports 1.
                break;
        }

        editor.apply();
        return 1;
    }
}
