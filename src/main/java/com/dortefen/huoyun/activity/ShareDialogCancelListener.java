/*
 * Cancels the share page's pending request when the loading dialog is cancelled. If no task is
 * stored, nothing happens.
 */
package com.dortefen.huoyun.activity;

import android.content.DialogInterface;

/**
 * 取消加载对话框时取消还在进行的请求
 */
class ShareDialogCancelListener implements DialogInterface.OnCancelListener {

	private final ShareWebActivity activity;

	ShareDialogCancelListener(ShareWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.requestTask != null) {
			activity.requestTask.cancel(true);
		}
	}
}
