package com.dortefen.huoyun.dialogfragment;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.views.InputView;

public class BaseInputDialog extends BaseDialogFragment {
	protected EditText moneyInput = null;
	protected TextView titleView = null;
	protected TextView moneyNameView = null;

	@Override
	protected void initViews(View rootView) {
		moneyInput = (EditText) rootView.findViewById(R.id.et_money);
		titleView = (TextView) rootView.findViewById(R.id.txt_title);
		moneyNameView = (TextView) rootView.findViewById(R.id.tv_money_name);
		/* 输入bill */
		moneyInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		// Runs last, so subclasses see all three views found and the six-character input limit
		// already applied.
		onViewsReady();
	}
	
	/**
	 * Hook for subclasses. Empty by default.
	 */
	protected void onViewsReady(){
		
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void setInputListener(InputView.InputListener inputListener) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_backmoneydialog;
	}

}
