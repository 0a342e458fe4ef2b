/*
 * A deprecated screen that confirms a recharge package chosen elsewhere: it shows the amount, the
 * gift, the account phone and a table of coupon details. Pressing pay opens a notice dialog, and
 * its continue button goes to ConfirmRechargeListener; requestPayment sends the order through
 * PayRequester with a PaymentRequestCallback. The result comes back in two ways. onNewIntent
 * passes WeChat result extras to handleWxResult, and onResume polls the server when the global
 * HuoYunApplication.payStatus equals "begin". requestChargeResult queries the global orderId, and
 * retryCount is the retry budget shared with the result callbacks.
 */
package com.dortefen.huoyun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.bean.RechargeBean;
import com.dortefen.huoyun.dao.User;
import com.dortefen.huoyun.net.ApiRequest;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.pay.model.PayParams;
import com.dortefen.pay.request.PayRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class PaymentConfirmationActivity extends BaseActivity {
	private TextView phoneText;
	private TextView payText;
	private TextView couponText;
	private TextView agreementText;
	Button payButton;
	RadioButton wxRadio;
	RadioButton aliRadio;

	private TableLayout giftTable;
	private RelativeLayout wxLayout;
	private RelativeLayout aliLayout;
	CheckBox agreementCheck;

	IWXAPI wxApi;
	ApiRequest chargeResultRequest;
	RechargeBean rechargeBean;
	User user;
	/**
	 * Replaced from intent extras in initData, so these can become null; the agreement check uses
	 * TextUtils.isEmpty, which treats null as empty.
	 */
	private String payAgreement = "";
	private String chargeNotice = "";
	private TextView agreementHint;

	/**
	 * Decremented on every requestChargeResult call, and set back to 3 in showResultUnknown.
	 */
	int retryCount = 3;
	/**
	 * One listener instance serves both payment radios and the agreement checkbox.
	 */
	CompoundButton.OnCheckedChangeListener checkChangeListener = new PaymentCheckedChangeListener(this);

	@Override
	protected void initView() {
		setContentView(R.layout.activity_payment_confirmation);

		phoneText = (TextView) findViewById(R.id.txt_phone);
		payText = (TextView) findViewById(R.id.txt_pay);
		couponText = (TextView) findViewById(R.id.tv_couponAmount);
		payButton = (Button) findViewById(R.id.btn_pay);
		wxRadio = (RadioButton) findViewById(R.id.check_wx);
		aliRadio = (RadioButton) findViewById(R.id.check_ali);
		giftTable = (TableLayout) findViewById(R.id.gift_detail);
		wxLayout = (RelativeLayout) findViewById(R.id.layout_wx);
		aliLayout = (RelativeLayout) findViewById(R.id.layout_ali);
		agreementCheck = (CheckBox) findViewById(R.id.ck_agreement);
		agreementText = (TextView) findViewById(R.id.tv_agreement);
		agreementHint = (TextView) findViewById(R.id.tv_agreement_1);
	}

	@Override
	protected void initData() {

		// 初始化全局变量
		HuoYunApplication.payStatus = "";
		// payStatus has just been reset, so a leftover "begin" from an earlier payment cannot set
		// off a result query in onResume.
		user = userManager.selectUser();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The agreement starts out accepted.
		agreementCheck.setChecked(true);

		// rechargeBean must be present, because fillGiftDetails and the amount labels dereference
		// it straight away.
		rechargeBean = (RechargeBean) getIntent().getSerializableExtra("rechargeBean");
		payAgreement = getIntent().getStringExtra("payAgreement");
		chargeNotice = getIntent().getStringExtra("chargeNotice");

		fillGiftDetails(rechargeBean.getCouponsDetails());

		// intValue truncates the amount, so a charge of 99.9 is shown as 99.
		payText.setText(Html.fromHtml("充值金额：<font color='#e6454a'><b>" + String.format("%d", rechargeBean.getChargeAmount().intValue()) + "</b></font>元 "));
		couponText.setText(Html.fromHtml("赠送：<font color='#e6454a'><b>" + String.format("%d", rechargeBean.getCouponAmount().intValue()) + "</b></font>元 "));

		phoneText.setText("充值账户：" + user.getPhone());
	}

	@Override
	protected void initListener() {
		payButton.setOnClickListener(this);
		wxRadio.setOnCheckedChangeListener(checkChangeListener);
		aliRadio.setOnCheckedChangeListener(checkChangeListener);
		agreementCheck.setOnCheckedChangeListener(checkChangeListener);
		wxLayout.setOnClickListener(this);
		aliLayout.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		agreementHint.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queries only after a payment has begun, then clears the flag so later resumes do not
		// query again; payStatus must be non-null, which initData ensures.
		if (HuoYunApplication.payStatus.equals("begin")) {
			requestChargeResult();
			HuoYunApplication.payStatus = "";
		}
	}

	/**
	 * Each row takes two entries. Items are joined with "×", the text is flushed at every odd
	 * index or at the last one, and it is split back into pieces: even pieces are shown as they
	 * are, odd pieces get a "× " prefix. For example, ["A","3","B"] gives row 1 as "A" and "× 3",
	 * row 2 as just "B", and a divider between the rows. An empty list adds nothing.
	 */
	private void fillGiftDetails(List<String> planDetails) {
		String planStr = "";
		for (int i = 0; i < planDetails.size(); i++) {
			planStr += planDetails.get(i) + "×";
			if (i % 2 == 0 && i != planDetails.size() - 1) {
				continue;
			} else {
				String[] planStrArr = planStr.split("×");

				// The row has four text slots, so one flush can fill at most four pieces; an item
				// that itself contains "×" splits into extra pieces.
				TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.vip_offer_item, giftTable, false);
				int[] controlIDs = new int[] {R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4};

				for (int j = 0; j < planStrArr.length; j++) {
					TextView tmpView = (TextView) row.findViewById(controlIDs[j]);
					if (j % 2 == 0) {
						tmpView.setText(planStrArr[j]);
					} else {
						tmpView.setText("× " + planStrArr[j]);
					}
				}
				planStr = "";
				giftTable.addView(row);
			}
			// 加横线
			View v = new View(this);
			v.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 1));
			v.setBackgroundColor(Color.parseColor("#e6e6e6"));
			// A divider is added only after a full row that is not the final item, so it sits
			// between rows and never after the last one.
			if (i % 2 != 0 && i != planDetails.size() - 1) {
				giftTable.addView(v);
			}
		}
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {

			case R.id.tv_agreement:
			case R.id.tv_agreement_1:
				// Tapping either agreement text also ticks the box. The agreement page opens only
				// when an agreement URL was passed in.
				agreementCheck.setChecked(true);
				if (!TextUtils.isEmpty(payAgreement)) {
					Bundle bundle = new Bundle();
					WebBundleBean loginPrompt = new WebBundleBean("充值协议", payAgreement);
					bundle.putSerializable("webkey", loginPrompt);
					Intent intent = new Intent(PaymentConfirmationActivity.this, WebActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;

			case R.id.btn_pay:
				// Payment never starts directly; the user must first accept the charge notice
				// dialog.
				showConfirmDialog();
				break;

			case R.id.layout_wx:
				wxRadio.setChecked(true);
				break;

			case R.id.layout_ali:
				aliRadio.setChecked(true);
				break;
		}
	}

	@Override
	protected void initTitle() {
		titleView.setText(R.string.rechargenow);
	}

	/**
	 * Shows the loading indicator before sending, and hands requestType to the callback along with
	 * this activity.
	 */
	final void requestPayment(String url, Map<Object, Object> params, PayParams payParams, int requestType) {
		ToastUtils.showLoading(this);
		PayRequester.send(this, url, params, payParams, new PaymentRequestCallback(this, requestType));
	}

	@Override
	@SuppressLint("ShowToast")
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The result extras are read from the intent that reopens this activity.
		handleWxResult(intent);
	}

	final void requestChargeResult() {
		// Counts each query against the retry budget. This method does not check the count, so it
		// can fall below zero.
		retryCount--;
		// 编制请求参数
		Map<Object, Object> params = new HashMap<Object, Object>();
		// Uses the global order id, so it must hold the order of the payment being checked.
		params.put("orderid", HuoYunApplication.orderId);
		chargeResultRequest = new ApiRequest(this, "api/guest/pay/getchargeresult", params, new ChargeResultCallback(this));
		chargeResultRequest.execute(new String[0]);

		ToastUtils.showLoading(this, "正在获取支付结果...");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	final void showPaySuccess(String paynum) {
		DialogManager.getInstance().showCommonDialog(this, "", "支付成功，优惠券稍后发放~", "确定", new PaySuccessDialogListener(this, paynum));
	}

	final void showPayFailed() {
		DialogManager.getInstance().showCommonDialog(this, "", "支付失败，稍后再试试吧！", "确定");
	}

	final void showResultUnknown() {
		// Restores the full budget before offering a manual retry, so the retry round again has
		// three attempts.
		retryCount = 3;
		DialogManager.getInstance().showCommonDialog(this, "哎呀，暂未获取到支付结果", "重新获取", new RetryChargeResultListener(this), "取消", null);
	}

	final void showWechatNotInstalled() {
		DialogManager.getInstance().showCommonDialog(this, "请先安装微信", "", "确定");
	}

	public void handleWxResult(Intent intent) {
		// Missing extras default to 0, which makes type differ from 5, so such intents are
		// ignored.
		final int errCode = intent.getIntExtra("errCode", 0);
		final int type = intent.getIntExtra("respType", 0);

		if (type == 5) {
			// errCode 0 leads to a server query for the final result instead of trusting the
			// client side; any other code shows the failure dialog.
			if (errCode == 0) {
				requestChargeResult();
			} else {
				showPayFailed();
			}
		}
	}

	/**
	 * Bound to this activity for result messages handled by ChargeResultHandler.
	 */
	Handler handler = new ChargeResultHandler(this);

	private void showConfirmDialog() {
		// The dialog text is the chargeNotice from the intent. Cancel passes a null listener, so
		// it only closes the dialog.
		DialogManager.getInstance().showCommonDialog(this, "", chargeNotice, "继续充值",
				new ConfirmRechargeListener(this), "取消", null);
	}
}
