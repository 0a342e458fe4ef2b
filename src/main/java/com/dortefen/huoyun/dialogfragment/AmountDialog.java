/*
 * Asks for a whole amount between 1 and 10000, optionally prefilled with the value passed to
 * newInstance or setAmount. The edit's watcher strips a leading zero and caps typed values at
 * 10000. Confirm checks the text again before sending it to the positive listener as a string.
 */
package com.dortefen.huoyun.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.views.CustomAlertDialog;

public class AmountDialog extends CustomInputDialog {

	/**
	 * Prefill value. Only values above 0 are shown.
	 */
	private int amount = 0;
	private String maxHint = "";

	public static AmountDialog newInstance(int defaultAmount) {
		Bundle args = new Bundle();
		args.putInt("money", defaultAmount);
		AmountDialog frag = new AmountDialog();
		frag.setArguments(args);
		return frag;
	}

	@Override
	protected void readArguments() {

		amount = getArguments().getInt("money", 0);
		// Format string that receives the 10000 limit in onViewBound.
		maxHint = getString(R.string.huikuan_max_hint);
	}
	
	@Override
	protected int getLayoutResId(){
	    return R.layout.layout_backmoneydialog;
	}

	@Override
	protected void configureBuilder(CustomAlertDialog.CustomAlertBuilder cab) {
		super.configureBuilder(cab);
		cab.setPositiveButtonResource(R.string.sure,
				new DialogInterface.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						// The starting 10000 is always overwritten before use. The listener hears
						// from this button only when the text is a whole number without a leading
						// zero, and larger values are capped, so "250" sends "250" and "12000"
						// sends "10000".
						int money = 10000;
						String inputText = amountEdit.getText().toString();
						if (inputText.matches("^[1-9][0-9]*$")) {
							money = Integer.parseInt(inputText);
							if (money > 10000) {
								money = 10000;
							}
							if (positiveListener != null) {
								positiveListener.onPositiveButtonClicked(money
										+ "");
							}
						}
						// Closes on every press, so empty or "0" input just dismisses without
						// notifying anyone.
						dismissAllowingStateLoss();
					}
				});

		cab.setNegativeButtonResource(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						if (negativeListener != null) {
							negativeListener.onNegativeButtonClicked("");
						}
						dismissAllowingStateLoss();
					}
				});
	}

	@Override
	protected void onViewBound() {
		titleText.setText(R.string.huikuan_title);
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountEdit.setHint(String.format(maxHint, 10000));

		showAmount();

		amountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					String text = s.toString();
					if (!TextUtils.isEmpty(s)) {
						// A single "0" is kept, but longer text loses its first zero, so "012"
						// becomes "12", and the setText re-runs this watcher.
						if (text.length() >= 2 && text.charAt(0) == '0') {
							amountEdit.setText(text.substring(1, text.length()));
							amountEdit.setSelection(text.length() - 1);
						}
						// Parses this pass's original text, which gives the same number despite
						// the zero, since "012" parses to 12.
						int money = Integer.parseInt(text);
						if (money > 0 && money > 10000) {
							money = 10000;
							amountEdit.setText(money + "");
							amountEdit.setSelection((money + "").length());
						}
					}
				}
			}
		});
	}

	public void setAmount(int amount) {
		this.amount = amount;
		showAmount();
	}

	/**
	 * Writes to amountEdit, so setAmount works only once the view is bound.
	 */
	private void showAmount() {
		if (this.amount > 0) {
			amountEdit.setText(amount + "");
		}
	}
}
