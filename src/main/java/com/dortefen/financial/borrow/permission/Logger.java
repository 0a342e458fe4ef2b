/*
 * Debug logging for the permission package under one fixed tag.
 */
package com.dortefen.financial.borrow.permission;

import android.util.Log;

class Logger {
    private static final String TAG = "BorrowPermission";

    static void d(String msg) {
        Log.d(TAG, msg);
    }
}
