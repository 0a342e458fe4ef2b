package com.dortefen.huoyun.dialogfragment;

import android.support.v4.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

	/**
	 * Dismisses only while shown as a dialog. State loss is allowed so this works after
	 * onSaveInstanceState.
	 */
	public void dismissIfShowing() {
		if (getShowsDialog()) {
			dismissAllowingStateLoss();
		}
	}
}
