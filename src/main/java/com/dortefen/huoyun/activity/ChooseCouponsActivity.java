/*
 * Lets the user pick a coupon for an order and hands the choice back to the calling screen as an
 * activity result. initData reads the order details from the launch intent and calls loadCoupons,
 * which fetches the list off the main thread and puts each coupon into either the valid or the
 * invalid adapter. Each change to adapter data calls openOrderList, which shows or hides the empty
 * page, the no-coupon button and the invalid-section label. A new coupon can be bound from a typed
 * code or from a scanned QR result; openOrderDetail sends it to the server and puts it at the top
 * of the matching list. Picking a valid coupon, or pressing the no-coupon button, finishes with
 * RESULT_OK and a CouponsBean under the "coupon" extra.
 */
package com.dortefen.huoyun.activity;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dtr.zxing.activity.CaptureActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CouponsAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CouponsBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.proviews.ExpandJustListView;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.AutoClearEditView;
import com.dortefen.huoyun.views.LinearListView;
import com.dortefen.huoyun.views.RequestLoadingController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择优惠券页面，包含可用优惠券列表，输入邀请码，扫描二维码，已经不可用的优惠券
 */
public class ChooseCouponsActivity extends BaseActivity implements View.OnClickListener, CouponsAdapter.OnDataChangedListener {

    /**
     * 不使用优惠券
     */
    private Button noUseCouponButton;

    /**
     * Backed by validAdapter; a tapped row position maps straight to a validAdapter item index.
     */
    private ExpandJustListView usedCouponsList;

    /**
     * Backed by invalidAdapter and shown for reference only, since no item listener is set on it.
     */
    private ExpandJustListView invalidCouponsList;
    private AutoClearEditView inviteCodeEdit;
    private Button bindButton;

    /**
     * carType, serviceTime, totalPrice and orderMode come from the launch intent and are sent with
     * the server requests, so the server can judge each coupon against this order.
     */
    private long carType;
    private String serviceTime;

    private TextView noUseCouponsText;

    private CouponsAdapter invalidAdapter;

    private CouponsAdapter validAdapter;

    private RequestLoadingController loadingHelper;

    private LayoutTransition layoutTransition;

    /**
     * 为1时，按返回键自动选择第一张可用优惠券
     */
    private int chooseMode;

    private LinearLayout noCouponsLayout;

    /**
     * Stays 0 when the launch intent carries no "order_mode" extra.
     */
    private int orderMode = 0;//订单类型
    private String totalPrice;

    @Override
    protected void initViews() {
        // The layout must be set before the findViewById calls below can find anything.
        setContentView(R.layout.activity_choosecoupon);
        noUseCouponButton = (Button) findViewById(R.id.btn_nousecoupon);
        usedCouponsList = (ExpandJustListView) findViewById(R.id.choosecoupon_list_youhuiquan);

        invalidCouponsList = (ExpandJustListView) findViewById(R.id.choosecoupon_list_youhuiquan_invalid);

        validAdapter = new CouponsAdapter(this);
        invalidAdapter = new CouponsAdapter(this);
        // Both lists get the same two row ids because both are fed by CouponsAdapter rows.
        usedCouponsList.setExpandableAdapter(validAdapter, R.id.btn_notice, R.id.l_couponsnotice);
        invalidCouponsList.setExpandableAdapter(invalidAdapter, R.id.btn_notice, R.id.l_couponsnotice);

        inviteCodeEdit = (AutoClearEditView) findViewById(R.id.c_edt_yaoqingma);
        bindButton = (Button) findViewById(R.id.btn_binding);

        noUseCouponsText = (TextView) findViewById(R.id.txt_notusecoupons);
        noCouponsLayout = (LinearLayout) findViewById(R.id.nochoosecoupons_layout);

        // Draws loading, failed and retry states over the window for loadCoupons.
        loadingHelper = new RequestLoadingController(getWindow());

        // Runs after both lists are found, because it sets a transition on each of them.
        initLayoutTransition();

    }

    @Override
    protected void initData() {
        // These keys must match the ones written in createIntent; missing extras give null
        // strings, carType 0 and both modes 0.
        serviceTime = getIntent().getStringExtra("servicetime");
        carType = getIntent().getLongExtra("carType", 0L);
        chooseMode = getIntent().getIntExtra("code", 0);
        totalPrice = getIntent().getStringExtra("total_price");
        orderMode = getIntent().getIntExtra("order_mode", 0);
        // Runs last because the request uses the fields read just above.
        loadCoupons();
    }

    @Override
    protected void initListeners() {
        bindButton.setOnClickListener(this);
        // Only the valid list gets a tap handler, so invalid coupons cannot be chosen by tapping.
        usedCouponsList.setOnItemClickListener(new LinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(Object item, View view, int position) {
                selectCoupon(position);
            }
        });

        noUseCouponButton.setOnClickListener(this);

        // Retry sends the full list request again with the same stored order fields.
        loadingHelper.setRetryListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadCoupons();
            }
        });

        // Both adapters report data changes to openOrderList on this activity.
        validAdapter.setOnDataChangedListener(this);
        invalidAdapter.setOnDataChangedListener(this);
    }

    @Override
    protected void initTitleBar() {
        titleText.setText(getString(R.string.choose_coupons_title));
        // This right title button opens the scanner through the right_btn case in onClickListener.
        rightButton.setText(getString(R.string.shaoyishao));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(R.color.c666666));
    }

    /**
     * position indexes validAdapter. A coupon whose isYouXiao() is false only shows a toast; any
     * other item is returned to the caller. The dialog after binding and onBackPressed both pass
     * 0, relying on index 0 being the newest or first valid coupon.
     */
    private void selectCoupon(int position) {
        if (validAdapter == null) {
            ToastUtils.showToast(R.string.choosecoupons_errormsg);
            return;
        }
        CouponsBean couponBean = (CouponsBean) validAdapter.getItem(position);
        if (couponBean != null && !couponBean.isYouXiao()) {

            ToastUtils.showToast(R.string.choosecoupons_msg);
        } else {
            returnCoupon(couponBean);
        }
    }

    /**
     * The caller reads the chosen coupon from the "coupon" extra; finish closes this screen at
     * once.
     */
    private void returnCoupon(CouponsBean couponBean) {
        Intent intent = new Intent();
        intent.putExtra("coupon", couponBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载优惠券
     */
    private void loadCoupons() {
        // The loading state is hidden only on the success path; every failure path switches it to
        // the failed state with retry.
        loadingHelper.showLoading();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserHelper.newInstance().getUid());
        params.put("mobile", UserHelper.newInstance().getMobile());
        params.put("servertime", serviceTime);
        params.put("carType", String.valueOf(carType));
        params.put("total_price", totalPrice);
        params.put("order_mode_type", String.valueOf(orderMode));
        ApiRetrofit.getInstance()
                .create(OrderApi.class).getChooseCouponsList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object response) throws Exception {
                CommonBean baseResponse = RequestHelper.parseResponse((String) response);
                // Success means a non-null parsed body with code 0; any other code goes to the
                // failed state.
                if (!baseResponse.isNull()
                        && baseResponse.getCode() == 0) {
                    try {


                        loadingHelper.hideLoading();
                        // The data is parsed here with nextValue() and read as the array of
                        // coupons.
                        JSONArray dataArray = (JSONArray) baseResponse.getData().nextValue();

                        if (dataArray != null) {
                            // Both lists are cleared before refilling, so a retry or reload
                            // replaces rows instead of adding them twice.
                            invalidAdapter.clear();
                            validAdapter.clear();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject obj = (JSONObject) dataArray.get(i);
                                CouponsBean couponBean = new CouponsBean(obj);
                                // isValidate() picks the list: for an array of three coupons where
                                // two are valid, the valid list gets 2 rows and the invalid list
                                // 1, in server order.
                                if (couponBean.isValidate()) {

                                    validAdapter.addCoupon(couponBean);
                                } else {

                                    invalidAdapter.addCoupon(couponBean);
                                }
                            }
                        }
                        // Notified once after all adds; this also runs when dataArray is null,
                        // redrawing what the lists already hold.
                        validAdapter.notifyDataSetChanged();
                        invalidAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        loadingHelper.showLoadFailed();
                        e.printStackTrace();
                    }
                } else {
                    loadingHelper.showLoadFailed();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                loadingHelper.showLoadFailed();
            }
        });
    }

    /**
     * 绑定优惠券接口，得到优惠券接口，根据优惠券返回信息确定该优惠券是否适用于当前订单
     */
    private void openOrderDetail(String coupin) {

        // couponid carries the code typed into the edit box or cut from a scanned QR result.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserHelper.newInstance().getUid());
        params.put("couponid", coupin);
        params.put("mobile", UserHelper.newInstance().getMobile());
        params.put("servertime", serviceTime);
        params.put("carType", String.valueOf(carType));
        params.put("order_mode_type", String.valueOf(orderMode));

        // The loading dialog is dismissed in every callback path: success, server error, parse
        // exception and stream error.
        ToastUtils.showLoadingDialog(ChooseCouponsActivity.this);

        ApiRetrofit.getInstance()
                .create(OrderApi.class).bindCoupon(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object response) throws Exception {
                try {
                    CommonBean baseResponse = RequestHelper.parseResponse((String) response);
                    ToastUtils.dismissLoadingDialog();

                    if (!baseResponse.isNull()
                            && baseResponse.getCode() == 0) {

                        // Unlike the list request, the bind response data is one coupon object.
                        JSONObject obj = (JSONObject) baseResponse.getData().nextValue();
                        CouponsBean couponBean = new CouponsBean(obj);
                        if (couponBean.isValidate()) {
                            if (validAdapter != null) {

                                // Put at index 0 so that selectCoupon(0) in the dialog's positive
                                // button picks this very coupon.
                                validAdapter.addCouponAt(couponBean, 0);
                                validAdapter.notifyDataSetChanged();
                            }
                            String message = null;
                            // The message names a discount for discount coupons, otherwise the
                            // cash amount.
                            if (couponBean.isDiscount()) {
                                message = "恭喜你获得1张" + couponBean.getDiscountString() + "折的折扣券!";
                            } else {

                                message = "恭喜你获得1张" + couponBean.getAmountString() + "元的代金券!";
                            }

                            // The positive button uses the coupon at once; the negative button
                            // only closes the dialog and leaves the user on this screen.
                            DialogManager.getInstance().showCommonDialog2(
                                    ChooseCouponsActivity.this,
                                    message, "类别:" + couponBean.getName() + "\n" + "有效期至:"
                                            + couponBean.getEndtime(),
                                    getString(R.string.choosecoupons_user_now1),
                                    new DialogManager.PositiveButtonListener() {

                                        @Override
                                        public void onPositiveButtonClicked(String tag) {
                                            // 使用优惠券
                                            selectCoupon(0);
                                        }
                                    }, getString(R.string.choosecoupons_unuse_now1), null);
                        } else {
                            if (invalidAdapter != null) {


                                // A coupon not valid for this order still goes to the top of the
                                // invalid list, and its dialog offers only a confirm button.
                                invalidAdapter.addCouponAt(couponBean, 0);
                                invalidAdapter.notifyDataSetChanged();
                            }
                            String message = null;
                            if (couponBean.isDiscount()) {
                                message = "恭喜你获得1张" + couponBean.getDiscountString() + "折的折扣券!";
                            } else {

                                message = "恭喜你获得1张" + couponBean.getAmountString() + "元的代金券!";
                            }
                            // Adds a note saying the coupon cannot be used for this order.
                            message += "此优惠券不适合此次下单使用";

                            DialogManager.getInstance().showCommonDialog2(
                                    ChooseCouponsActivity.this,
                                    message, "类别:" + couponBean.getName() + "\n" + "有效期至:"
                                            + couponBean.getEndtime(), getString(R.string.sure), null, "", null);
                        }
                    } else {
                        // A null body shows the network-failure string; otherwise the server's own
                        // message is shown.
                        String msg = baseResponse.isNull() ? getResources().getString(R.string.fial_network)
                                : baseResponse.getCodeMsg();

                        // Code 60 gets the "coupon will be issued later" title; any other failure
                        // code or a null body gets the "exchange failed" title.
                        String title = !baseResponse.isNull() && baseResponse.getCode() == 60
                                ? "优惠券稍后发放^_^"
                                : "优惠券兑换失败>_<";
                        DialogManager.getInstance().showCommonDialog(ChooseCouponsActivity.this,
                                title, msg, getString(R.string.choosecoupons_known), null);
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply dismisses the dialog and shows the
                    // network-failure toast.
                    ToastUtils.dismissLoadingDialog();
                    ToastUtils.showToast(R.string.fial_network);
                    e.printStackTrace();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                // A stream error only dismisses the dialog and shows no message.
                ToastUtils.dismissLoadingDialog();
            }
        });
    }

    private void initLayoutTransition() {
        // Rows added to or removed from either list animate over 330 ms.
        layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(330);
        usedCouponsList.setLayoutTransition(layoutTransition);
        invalidCouponsList.setLayoutTransition(layoutTransition);

    }

    private void startCaptureActivity() {

        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 100 is the one matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onClickListener(View v) {
        // Dispatches by view id: scanner, bind and no-coupon clicks.
        switch (v.getId()) {
            case R.id.right_btn:
                startCaptureActivity();
                break;
            case R.id.btn_binding:

                // An empty code shows a toast and sends no request.
                String yaoqingma = inviteCodeEdit.getText().toString();
                if (StringUtils.isEmptyOrNull(yaoqingma)) {
                    ToastUtils.showToast(R.string.choosecoupons_input_num);
                } else {
                    openOrderDetail(yaoqingma);
                }
                break;
            case R.id.btn_nousecoupon:
                // Returns a placeholder CouponsBean built from "0", an empty string and the
                // unused-coupon label, so the caller still gets RESULT_OK.
                returnCoupon(new CouponsBean("0", "", getString(R.string.unuserd_coupon)));
                break;
            default:
                break;
        }
    }

    /**
     * 监听有效优惠券和无效优惠券数量的变化，有效优惠券，则显示不用优惠券的按钮，若两个列表都为空将显示空白页
     */
    @Override
    public void openOrderList() {
        // The empty page shows only when both counts are zero, the no-coupon button follows the
        // valid count, and the invalid-section label follows the invalid count. Example: 0 valid
        // and 2 invalid hides the empty page, hides the button and shows the label.
        int validSize = validAdapter.getCount();
        int invalidSize = invalidAdapter.getCount();
        if (validSize <= 0 && invalidSize <= 0) {
            noCouponsLayout.setVisibility(View.VISIBLE);
        } else {
            noCouponsLayout.setVisibility(View.GONE);
        }
        if (validSize > 0) {
            noUseCouponButton.setVisibility(View.VISIBLE);
        } else {
            // 没有有效的优惠券
            noUseCouponButton.setVisibility(View.GONE);
        }
        if (invalidSize > 0) {
            noUseCouponsText.setVisibility(View.VISIBLE);
        } else {
            noUseCouponsText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK scan is handled; a cancelled scan is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String result = data.getStringExtra("result");
                    handleScanResult(result);
                    break;
            }
        }
    }

    /**
     * 处理扫码结果
     */
    private void handleScanResult(String result) {
        // The result must be non-empty and contain the fixed marker string; otherwise a
        // scan-failure dialog is shown and nothing is bound.
        if (TextUtils.isEmpty(result) || !result.contains("DWb6bF6YX5g1SgEII6cLgQ")) {
            DialogManager.getInstance().showCommonDialog(ChooseCouponsActivity.this,
                    getString(R.string.erweimashibai), "", getString(R.string.sure), null);
            return;
        }
        // lastIndexOf means the last "inviteCode=" wins, and everything after it becomes the code:
        // "...&inviteCode=AB12" yields "AB12". A result without the key returns quietly, with no
        // dialog.
        int lastIndex = result.lastIndexOf("inviteCode=");
        if (lastIndex < 0 || lastIndex + "inviteCode=".length() > result.length()) {
            return;
        }
        String coupin = result.substring(lastIndex + "inviteCode=".length());
        openOrderDetail(coupin);
    }

    @Override
    public void onBackPressed() {
        // With chooseMode 1 and at least one valid coupon, Back returns the first valid coupon
        // with RESULT_OK. Otherwise Back works as usual, and the caller gets no coupon.
        if (chooseMode == 1 && validAdapter.getCount() > 0) {
            selectCoupon(0);
        } else
            super.onBackPressed();
    }

    /**
     * isSearch is stored under "code" and read back as chooseMode; catId is stored under
     * "carType".
     */
    public static Intent createIntent(Context context, String serviceTime, Long catId, String totalPrice, int isSearch,
                                      int orderMode) {
        Intent intent = new Intent(context, ChooseCouponsActivity.class);
        intent.putExtra("servicetime", serviceTime);
        intent.putExtra("carType", catId);
        intent.putExtra("code", isSearch);
        intent.putExtra("total_price", totalPrice);
        intent.putExtra("order_mode", orderMode);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Drops both adapter references before the base class teardown.
        if (invalidAdapter != null) {
            invalidAdapter = null;
        }
        if (validAdapter != null) {
            validAdapter = null;
        }
        super.onDestroy();
    }

}
