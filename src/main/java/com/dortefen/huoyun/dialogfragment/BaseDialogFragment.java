package com.dortefen.huoyun.dialogfragment;

import android.support.v4.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

	/**
	 * Dismisses only while shown as a dialog of a page (a detached one has no manager to dismiss
	 * it through). State loss is allowed so this works after onSaveInstanceState.
	 */
	public void dismissIfShowing() {
		if (getShowsDialog() && getFragmentManager() != null) {
			dismissAllowingStateLoss();
		}
	}
}
