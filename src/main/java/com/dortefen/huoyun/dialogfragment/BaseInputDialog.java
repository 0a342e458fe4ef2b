/*
 * Dialog fragment that inflates the layout named by getLayoutId, binds an amount field and two
 * labels, and caps the amount at six characters before handing control to subclass hooks.
 * onCreateView runs initViews before initListeners, so listeners can rely on bound views.
 */
package com.dortefen.huoyun.dialogfragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.views.InputView;

public class BaseInputDialog extends BaseDialogFragment {
	protected EditText moneyInput = null;
	protected TextView titleView = null;
	protected TextView moneyNameView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayoutId(), container, false);
		initViews(rootView);
		initListeners();
		return rootView;
	}

	protected void initViews(View rootView) {
		// The layout must contain et_money, because the length filter is set on this field without
		// a null check.
		moneyInput = (EditText) rootView.findViewById(R.id.et_money);
		titleView = (TextView) rootView.findViewById(R.id.txt_title);
		moneyNameView = (TextView) rootView.findViewById(R.id.tv_money_name);
		/* 输入bill */
		moneyInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		// Runs after binding and after the length filter is set, so subclasses see fully prepared
		// views.
		onViewsReady();
	}
	
	protected void onViewsReady(){
		
	}

	protected void initListeners() {
	}

	protected void setInputListener(InputView.InputListener inputListener) {
	}

	protected int getLayoutId() {
		return R.layout.layout_backmoneydialog;
	}

}
