package com.dortefen.huoyun.activity;

import android.view.View;

/**
 * The user confirmed leaving the rating page: the unsent rating is dropped and the page closes.
 */
class CancelEvaluateListener implements View.OnClickListener {

	private final EvaluateDriverActivity activity;

	CancelEvaluateListener(EvaluateDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
