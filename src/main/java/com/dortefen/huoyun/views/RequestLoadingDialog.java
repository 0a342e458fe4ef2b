/*
 * Shows a loading dialog with a progress bar and an optional message, configured through an
 * arguments bundle. readArguments copies the arguments into fields and applyState pushes them
 * through the public setters. Each setter updates its view once bindContentView has found it, and
 * before that writes the value back into the arguments so a later readArguments applies it.
 */
package com.dortefen.huoyun.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.dialogfragment.CustomDialogFragment;

public class RequestLoadingDialog extends CustomDialogFragment {
	private DialogInterface.OnCancelListener cancelListener;
	private String content = "";
	private boolean show = true;
	private boolean showText = false;
	private TextView messageView;
	private ProgressBar progressBar;

	@Override
	protected int getThemeResId() {
		return R.style.Request_Dialog_Fragment;
	}

	/**
	 * Keys here must match those read in readArguments.
	 */
	public static RequestLoadingDialog newInstance(String content, boolean show, boolean showText) {
		Bundle args = new Bundle();
		args.putString("content", content);
		args.putBoolean("show", show);
		args.putBoolean("showText", showText);
		RequestLoadingDialog fragment = new RequestLoadingDialog();
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_loading;
	}

	@Override
	protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder builder) {
	}

	@Override
	protected void bindContentView(View view) {
		messageView = (TextView) view.findViewById(R.id.txt_msg);
		progressBar = (ProgressBar) view.findViewById(R.id.RequestLoadingProgress);
	}

	@Override
	protected void readArguments() {
		if (getArguments() != null) {
			content = getArguments().getString("content");
			// Missing keys default to showing the progress bar and hiding the text.
			show = getArguments().getBoolean("show", true);
			showText = getArguments().getBoolean("showText", false);
		}
		applyState();
	}

	private void applyState() {
		setProgressVisible(show);
		setTextVisible(showText);
		setContent(content);
	}

	public void setContent(String alterContent) {
		if (messageView != null) {
			messageView.setText(alterContent);
		} else {
			// Before the views are bound the value is kept in the arguments for readArguments to
			// apply later.
			getArguments().putString("content", alterContent);
		}
	}

	public void setProgressVisible(boolean alterShow) {
		if (progressBar != null) {
			// GONE also removes the bar's layout space.
			progressBar.setVisibility(alterShow ? View.VISIBLE : View.GONE);
		} else {
			getArguments().putBoolean("show", alterShow);
		}
	}

	public void setTextVisible(boolean alterShow) {
		if (messageView != null) {
			messageView.setVisibility(alterShow ? View.VISIBLE : View.GONE);
		} else {
			getArguments().putBoolean("showText", alterShow);
		}
	}

	public void setCancelCallback(DialogInterface.OnCancelListener cancelCallback) {
		cancelListener = cancelCallback;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The cancel listener runs on every dismiss, not only on cancel, before the superclass
		// handles the dismiss.
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
		super.onDismiss(dialog);
	}
}
