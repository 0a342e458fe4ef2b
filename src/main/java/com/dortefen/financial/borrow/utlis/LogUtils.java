/*
 * Info logging under one fixed tag for the borrow package.
 */
package com.dortefen.financial.borrow.utlis;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "borrow";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
