/*
 * Collects a phone number in an input dialog and passes it to the positive listener once it passes
 * a phone-number check. The text watcher set up in bindContentView copies the field into
 * phoneNumber on every edit, and the confirm button reads that copy rather than the view. Cancel
 * only dismisses.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.AutoClearEditView;
import com.dortefen.huoyun.views.CustomAlertDialog;

public class AddFavDriverDialog extends CustomInputDialog {

	/**
	 * Mirror of the edit text, written by afterTextChanged. It stays null until the first edit,
	 * and the confirm button treats null as empty.
	 */
	private String phoneNumber;
	private AutoClearEditView phoneEdit;

	public static AddFavDriverDialog newInstance() {
		Bundle args = new Bundle();
		AddFavDriverDialog frag = new AddFavDriverDialog();
		frag.setArguments(args);
		return frag;
	}

	@Override
	protected void readArguments() {
		super.readArguments();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_add_favdriver_dialog;
	}

	@Override
	protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder cab) {
		super.configureBuilder(cab);
		cab.setPositiveButtonText(getString(R.string.sure),
				new DialogInterface.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						// Null or empty input only shows a toast and returns without dismissing,
						// so the user can type again.
						if (TextUtils.isEmpty(phoneNumber)){
							ToastUtils.showToast("您输入的为空！");
						}else{
							if (ToastUtils.isPhoneNumber(phoneNumber)) {
								if (positiveListener != null)
									positiveListener.onPositiveButtonClicked(phoneNumber);
							}else{
								ToastUtils.showToast(getContext().getString(R.string.error_phone));
							}
							// Reached for any non-empty input, so the dialog also closes after a
							// number that fails the check, with only the error toast shown.
							dismissAllowingStateLoss();
						}

					}

				});

		cab.setNegativeButtonText(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						// Unlike confirm, this button tells no listener about the cancel.
						dismissAllowingStateLoss();
					}
				});

	}

	@Override
	protected void bindContentView(View view) {
		phoneEdit = (AutoClearEditView) view.findViewById(R.id.et_phone);
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					phoneNumber = s.toString();
				}
			}
		});
	}
}
