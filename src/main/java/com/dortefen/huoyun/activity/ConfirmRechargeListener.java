/*
 * Builds the payment parameters from the chosen plan and the user, then asks the activity to fetch
 * WeChat or Alipay payment data from the pay host. WeChat is used when its radio is checked; if
 * WeChat is not installed a notice is shown and nothing is requested.
 */
package com.dortefen.huoyun.activity;

import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.helper.PreferenceHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.PrefUtils;
import com.dortefen.pay.model.PayParams;

import java.util.HashMap;
import java.util.Map;

import unnamed.WeexDebugUtil;

/**
 * 确认充值：按所选方式请求支付参数（2 微信，1 支付宝）
 */
class ConfirmRechargeListener implements DialogManager.PositiveButtonListener {
    final PaymentConfirmationActivity activity;

    ConfirmRechargeListener(PaymentConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveButtonClicked(String text) {
        boolean wechat = activity.wxRadio.isChecked();
        if (wechat && !activity.wxApi.isWXAppInstalled()) {
            activity.showWechatNotInstalled();
            return;
        }
        PayParams payParams = new PayParams();
        // fee holds the charge amount, and each method also copies it into its own field: totalFee
        // for WeChat and amount for Alipay.
        payParams.setFee(activity.rechargeBean.getChargeAmount().floatValue());
        payParams.setPlatform("android");
        payParams.setUserId(activity.user.getUserId());
        payParams.setUserPhone(activity.user.getPhone());
        payParams.setPayType(2);

        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("pay_for", "2");
        params.put("type", 0);
        params.put("bid", activity.user.getUserId());
        params.put("package_type", 0);
        params.put("planid", activity.rechargeBean.getPlanid());
        // Two city ids are sent: cityid from saved preferences and realcityid from the preference
        // helper.
        params.put("cityid", PrefUtils.getString(HuoYunApplication.getContext(), PreferenceHelper.KEY_LOCALCITYID));
        params.put("realcityid", PreferenceHelper.getInstance().setContext(HuoYunApplication.getContext()).getCityId());

        // The offline environment looks the host up by name; otherwise the fixed host is used. The
        // endpoint paths are appended to it directly.
        String host = WeexDebugUtil.isOfflineEnv() ? WeexDebugUtil.getHostByName("支付地址") : "https://service.example/";
        if (wechat) {
            payParams.setTotalFee(activity.rechargeBean.getChargeAmount().floatValue());
            // The last argument tells requestPayment which method is in use: 2 for WeChat, 1 for
            // Alipay.
            activity.requestPayment(host + "api/guest/pay/wxpayparams", params, payParams, 2);
        } else {
            payParams.setAmount(activity.rechargeBean.getChargeAmount().floatValue());
            activity.requestPayment(host + "api/guest/pay/alipayurl", params, payParams, 1);
        }
    }
}
