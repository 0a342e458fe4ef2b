package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ServiceTask;
import com.dortefen.huoyun.toolbox.LoadingDialogManager;
import com.dortefen.huoyun.utils.ToastUtils;

/**
 * Answer of the cancel: a cancelled order leads to the order list tab; otherwise the server's
 * message is shown and the page keeps sending.
 */
class CancelOrderCallback implements ServiceTask.ServiceTaskListener {

	private final OrderSendingActivity activity;

	CancelOrderCallback(OrderSendingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void ComTaskResult(ServiceResponse response) {
		LoadingDialogManager.getInstance().reset();
		if (response.isNetworkError()) {
			ToastUtils.showToast(activity, activity.getString(R.string.net_work_fail));
		} else if (response.getCode() != 0) {
			ToastUtils.showToast(activity, response.getCodeMsg());
		} else {
			activity.gotoTab(1);
		}
	}
}
