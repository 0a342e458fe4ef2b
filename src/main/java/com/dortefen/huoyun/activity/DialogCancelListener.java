/*
 * When the loading dialog is cancelled, the page's request task is cancelled if there is one, with
 * cancel(true) allowing a running task to be interrupted.
 */
package com.dortefen.huoyun.activity;

import android.content.DialogInterface;

/**
 * 取消加载对话框时取消还在进行的页面请求
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	private final CustomWebActivity activity;

	DialogCancelListener(CustomWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.requestTask != null) {
			activity.requestTask.cancel(true);
		}
	}
}
