/*
 * Requests the recharge package list for a city and mobile number, showing a loading indicator
 * until the server answers.
 */
package com.dortefen.huoyun.helper;

import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.model.ServiceResponse;
import com.dortefen.huoyun.net.ApiRequest;
import com.dortefen.huoyun.net.ServiceTask;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PayHelper extends BaseHelper {

	/**
	 * 获得充值套餐列表
	 * 
	 * @param activity
	 * @param cityId
	 */
	public void getPayPackageList(final BaseActivity activity, String cityId, String mobile) {

		Map<Object, Object> values = new HashMap<Object, Object>();
		values.put("realcityid", cityId);
		values.put("mobile", mobile);
		ToastUtils.showLoading(activity);
		new ApiRequest(activity, "api/guest/getchargeofrlist", values, new ServiceTask.ServiceTaskListener() {

			// The loading indicator is dismissed before forwarding, and the response is dropped
			// when no receiver has been set on the inherited listener field.
			@Override
			public void ComTaskResult(ServiceResponse aComTaskResponse) {
				ToastUtils.dismissLoading();
				if (mIServiceDataReceived != null) {
					mIServiceDataReceived.onServiceDataReceived(aComTaskResponse);
				}
			}
		}).start();
	}
}
