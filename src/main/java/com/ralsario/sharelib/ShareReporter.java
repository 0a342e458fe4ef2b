/*
 * Delivers a share result to the listener held by ShareHelper. A missing listener makes the report
 * a no-op.
 */
package com.ralsario.sharelib;

/**
 * 把分享结果交给当前的ShareListener：0 成功，1 取消，其他为失败
 */
public class ShareReporter {
	public static final int SUCCESS = 0;
	public static final int CANCEL = 1;
	public static final int FAILED = 2;

	public static void report(int status) {
		// Without a message of its own, a failure is reported with the generic failure text.
		report(status, "分享失败");
	}

	public static void report(int status, String msg) {
		ShareListener listener = ShareHelper.getShareListener();
		if (listener == null) {
			return;
		}
		// The slot is cleared before the callback runs, so later reports for the same share are
		// dropped, and a listener set inside the callback is kept.
		ShareHelper.setShareListener(null);
		if (status == SUCCESS) {
			listener.onSuccess();
		} else if (status == CANCEL) {
			listener.onCancel();
		} else {
			listener.onFailed(msg);
		}
	}
}
