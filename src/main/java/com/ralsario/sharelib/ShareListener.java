/*
 * Final result of one share. ShareReporter calls exactly one of these methods and then clears the
 * listener.
 */
package com.ralsario.sharelib;

public interface ShareListener {
	void onSuccess();

	void onFailed(String msg);

	void onCancel();
}
