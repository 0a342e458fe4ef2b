/*
 * Thin static pass-throughs used by callers that need a toast, a loading dialog or a decoded
 * image: toasts and the plain dialog go to ToastUtils, the cancelable dialog goes to
 * DialogManager, and decoding goes to BitmapFactory.
 */
package com.dortefen.huoyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 分享流程用的提示与加载框
 */
public class UiUtils {

    public static void showToast(String message) {
        ToastUtils.showToast(message);
    }

    public static void showLoadingDialog(Context context) {
        ToastUtils.showLoadingDialog(context);
    }

    public static void showCancelableLoadingDialog(Context context, DialogInterface.OnCancelListener listener) {
        // Only an Activity context is handed to ToastUtils.onResumed before the dialog is shown;
        // other contexts skip that step.
        if (context instanceof Activity) {
            ToastUtils.onResumed((Activity) context);
        }
        DialogManager.getInstance().showLoadingDialog(context, "", true, listener);
    }

    public static void dismissLoadingDialog() {
        ToastUtils.dismissLoadingDialog();
    }

    public static Bitmap decodeBitmap(String path) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
