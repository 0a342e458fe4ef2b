/*
 * A web page screen whose page can start a WeChat or Alipay recharge through two JS bridge
 * handlers, "wxpayRecharge" and "alipayRecharge", each built with this activity. payByWechat and
 * payByAlipay turn a RechargeBean into a PayParams object and a request map, and both go through
 * postPayRequest. That method sends them with PayRequester and passes the bridge callback on, so
 * the result can reach the page. initData must run before either pay method, because both read the
 * wxApi and user fields it sets.
 */
package com.dortefen.huoyun.activity;

import unnamed.WeexDebugUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.RechargeBean;
import com.dortefen.huoyun.dao.User;
import com.dortefen.huoyun.helper.PreferenceHelper;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.utils.PrefUtils;
import com.dortefen.pay.model.PayParams;
import com.dortefen.pay.request.PayRequester;

import java.util.HashMap;
import java.util.Map;

public class PayWebViewActivity extends BaseWebViewActivity {
	private final String tag = "PayWebViewActivity";
	IWXAPI wxApi;
	private User user;

	@Override
	protected void initData() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		user = userManager.selectUser();
	}

	@Override
	public WebBundleBean openOrderList() {
		// Reads the bundle from the "webBundleBean" intent extra and also stores it in the
		// inherited webBundle field. The result is null when the extra is absent.
		webBundle = (WebBundleBean)getIntent().getSerializableExtra("webBundleBean");
		return webBundle;
	}

	@Override
	protected void initListener() {
		super.initListener();
		webView.registerHandler("wxpayRecharge", new WxPayRechargeHandler(this));

		webView.registerHandler("alipayRecharge", new AlipayRechargeHandler(this));
	}

	final void payByWechat(RechargeBean bean, final CallBackFunction function) {
		// Without WeChat installed, the page gets this plain string through its callback and no
		// request is sent.
		if (!wxApi.isWXAppInstalled()) {
			function.onCallBack("wechat not install");
			return;
		}

		PayParams payParams = new PayParams();
		payParams.setFee(bean.getChargeAmount().floatValue());
		payParams.setFee((float) 0.01);
		payParams.setPlatform("android");
		payParams.setUserId(user.getUserId());
		payParams.setUserPhone(user.getPhone());
		// Both pay methods set pay type 2 here, while the payType given to postPayRequest differs:
		// 2 for WeChat and 1 for Alipay.
		payParams.setPayType(2);

		// 编制请求参数
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("pay_for", "2");
		params.put("type", 0);
		params.put("bid", user.getUserId());
		params.put("package_type", 0);
		params.put("planid", bean.getPlanid());
		// The two city ids come from different stores: cityid from the KEY_LOCALCITYID preference,
		// and realcityid from PreferenceHelper's getCityId.
		params.put("cityid", PrefUtils.getString(HuoYunApplication.getContext(), PreferenceHelper.KEY_LOCALCITYID));
		params.put("realcityid", PreferenceHelper.getInstance().setContext(HuoYunApplication.getContext()).getCityId());

		// WeChat requests fill totalFee, where the Alipay path fills amount instead. In an offline
		// environment the host is looked up through WeexDebugUtil; otherwise the fixed base URL is
		// used, and the "wxpayparams" endpoint is appended.
		payParams.setTotalFee(bean.getChargeAmount().floatValue());

		// 执行充值请求
		postPayRequest((WeexDebugUtil.isOfflineEnv() ? WeexDebugUtil.getHostByName("支付地址") : "https://service.example/") + "api/guest/pay/wxpayparams", params, payParams, 2, function);
	}

	final void payByAlipay(RechargeBean bean, final CallBackFunction function) {
		PayParams payParams = new PayParams();
		payParams.setFee(bean.getChargeAmount().floatValue());
		payParams.setFee((float) 0.01);
		payParams.setPlatform("android");
		payParams.setUserId(user.getUserId());
		payParams.setUserPhone(user.getPhone());
		payParams.setPayType(2);

		// 编制请求参数
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("pay_for", "2");
		params.put("type", 0);
		params.put("bid", user.getUserId());
		params.put("package_type", 0);
		params.put("planid", bean.getPlanid());
		params.put("cityid", PrefUtils.getString(HuoYunApplication.getContext(), PreferenceHelper.KEY_LOCALCITYID));
		params.put("realcityid", PreferenceHelper.getInstance().setContext(HuoYunApplication.getContext()).getCityId());

		// Alipay requests carry the charge amount in amount rather than totalFee, and are sent to
		// the "alipayurl" endpoint with pay type 1.
		payParams.setAmount(bean.getChargeAmount().floatValue());

		// 执行充值请求
		postPayRequest((WeexDebugUtil.isOfflineEnv() ? WeexDebugUtil.getHostByName("支付地址") : "https://service.example/") + "api/guest/pay/alipayurl", params, payParams, 1, function);

	}

	/**
	 * Wraps the bridge callback and the pay type in a PayWebViewRequestCallback, so the response
	 * handling can tell the two channels apart.
	 */
	private void postPayRequest(String url, Map<Object, Object> params, PayParams payParams, int payType, CallBackFunction function) {
		PayRequester.send(this, url, params, payParams, new PayWebViewRequestCallback(this, payType, function));
	}
}
