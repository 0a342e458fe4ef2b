/*
 * Logs an exception under the ErrorHandler tag with the caller context's simple class name as the
 * message, then shows the page-error string as a toast.
 */
package com.dortefen.huoyun.exception;

import android.content.Context;
import android.util.Log;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.ToastUtils;

/**
 * 页面处理出错时记录异常并提示用户
 */
public class ErrorHandler {

    private static final String TAG = "ErrorHandler";

    public static void handleException(Context context, Exception e) {
        Log.e(TAG, context.getClass().getSimpleName(), e);
        ToastUtils.showToast(context.getString(R.string.webmisc_page_error));
    }
}
