/*
 * Shows the user's point balance, a grid of coupons that can be bought with points, and the rules
 * text, all filled from one account request. initContentView creates the views and adapters that
 * every later method uses without null checks. onViewReady starts the load, and stateView covers
 * the page while it runs or after it fails. Tapping a coupon opens a confirmation dialog;
 * confirming sends a redeem request, and on success the balance shown on screen is reduced locally
 * rather than fetched again.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.BonusPointAdapter;
import com.dortefen.huoyun.adapter.PointContentAdapter;
import com.dortefen.huoyun.bean.BonusPointBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.AccountApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.StringFormatter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.RequestLoadingController;
import com.dortefen.huoyun.views.ScrollGridView;
import com.dortefen.huoyun.views.ScrollListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户积分兑换页面
 */
@Route(path = "/main/bonuspoints")
public class BonusPointsActivity extends BaseActivity {

    private ScrollGridView         couponGrid;
    private BonusPointAdapter      couponAdapter;
    private RequestLoadingController stateView;

    private TextView               pointTitleText;
    private TextView               pointText;
    private ScrollListView         infoList;
    private PointContentAdapter    infoAdapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bonuspoints);

        couponGrid = (ScrollGridView) findViewById(R.id.grid_bonuscoupons);
        couponAdapter = new BonusPointAdapter(this);
        couponGrid.setAdapter(couponAdapter);

        stateView = new RequestLoadingController(getWindow());
        pointTitleText = (TextView) findViewById(R.id.txt_pointtitle);
        pointText = (TextView) findViewById(R.id.txt_bonuspoint);
        infoList = (ScrollListView) findViewById(R.id.list_pointinfo);
        infoAdapter = new PointContentAdapter(this);
        infoList.setAdapter(infoAdapter);
    }

    @Override
    protected void onViewReady() {
        requestBonusPoints();
    }

    @Override
    protected void registerHandlers() {
        // Retry taps from the loading overlay are sent to this activity, where onClickListener
        // handles them.
        stateView.setRetryListener(this);
        couponGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reports the click to the GrowingIO analytics agent before the activity's own
                // handling.
                VdsAgent.onItemClick(this, parent, view, position, id);
                final BonusPointBean bonusPoint = (BonusPointBean) couponAdapter
                        .getItem(position);
                // A null item from the adapter means the tap does nothing.
                if (bonusPoint != null) {
                    // Fills the "point" placeholder in the dialog template with the coupon's point
                    // cost.
                    CharSequence message = StringFormatter
                            .format(getString(R.string.exchangebonuspoint_dialog))
                            .put("point", bonusPoint.getPoints()).build();
                    //弹出框提示 申请兑换该抵用券
                    DialogManager.getInstance().showCommonDialog(
                            BonusPointsActivity.this,
                            message,
                            getString(R.string.exchangebonuspoint_dialog_ok),
                            new DialogManager.PositiveButtonListener() {

                                @Override
                                public void onPositiveButtonClicked(
                                        String retur) {
                                    // Redemption is sent only from the positive button, so nothing
                                    // reaches the server until the user confirms.
                                    exchangeCoupon(bonusPoint.getPoints(),
                                            bonusPoint.getMoney());
                                }
                            },
                            getString(R.string.exchangebonuspoint_dialog_cancle));
                }
            }
        });
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.bt_connect_refresh:
            case R.id.public_request_loading_view:
                // Taps in any state other than 2 are ignored, so a reload starts only from that
                // state.
                if (stateView.getState() == 2) {
                    requestBonusPoints();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.user_bonuspoints));
        rightButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取积分及可兑换的抵用券
     */
    private void requestBonusPoints() {
        // Every outcome below ends in either hideLoading or showLoadFailed, so the overlay never
        // stays in the loading state.
        stateView.showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserHelper.newInstance().getUid());
        params.put("mobile", UserHelper.newInstance().getMobile());

        // The request runs on an IO thread, and results come back on the main thread so the
        // callbacks can update views directly.
        ApiRetrofit.getInstance().create(AccountApi.class).getMyIntegration(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        CommonBean bean = RequestHelper.parseResponse(response);
                        // An empty parse result and any non-zero code are treated the same way, as
                        // a failed load.
                        if (bean.isNull() || bean.getCode() != 0) {
                            stateView.showLoadFailed();
                            return;
                        }
                        try {
                            // If the data is not a JSON object, the cast throws and the catch
                            // below switches to the failed state.
                            JSONObject data = (JSONObject) bean.getData().nextValue();
                            JSONArray jsonArray = data.optJSONArray("coupons");
                            JSONObject explain = data.optJSONObject("explain");
                            // Both "coupons" and "explain" are required; if either is missing, the
                            // whole page shows as failed even when the other is present.
                            if (jsonArray != null && explain != null) {
                                stateView.hideLoading();
                                // 填充规则说明
                                fillExplain(explain);
                                showUnpaidOrderDialog(jsonArray);
                                // getString throws when "mount" is absent, and the catch then
                                // shows the failed state on top of the grid and rules that were
                                // already filled.
                                pointText.setText(data.getString("mount"));
                            } else {
                                stateView.showLoadFailed();
                            }

                        } catch (Exception e) {
                            stateView.showLoadFailed();
                            e.printStackTrace();
                        }

                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        stateView.showLoadFailed();
                    }
                });
    }

    /**
     * 兑换优惠券
     *
     * @param couponMount   需要消耗的积分
     * @param discountMount 可兑换的抵用券金额
     */
    private void exchangeCoupon(final String couponMount, final String discountMount) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserHelper.newInstance().getUid());
        params.put("mobile", UserHelper.newInstance().getMobile());
        params.put("coupon_mount", couponMount);
        params.put("discount_mount", discountMount);
        // The loading indicator is dismissed in both the success and the error callback.
        ToastUtils.showLoading(this);
        ApiRetrofit.getInstance().create(AccountApi.class).exchangeIntegration(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean bean = RequestHelper.parseResponse(response);
                        // An empty parse result is reported with the same message as a network
                        // error.
                        if (bean.isNull()) {
                            openOrderDetail(getString(R.string.net_work_fail));
                            return;
                        }
                        if (bean.getCode() == 0) {
                            openOrderDetail(getString(R.string.exchange_successed));
                            int point = 0;
                            try {
                                // The new balance is the displayed balance minus the cost: for
                                // example, "120" shown and "50" spent gives 70. If either value is
                                // not an integer, the balance is set to 0 and a second dialog
                                // follows the success dialog.
                                point = Integer.parseInt(pointText.getText()
                                        .toString())
                                        - Integer.parseInt(couponMount);
                            } catch (NumberFormatException e) {
                                point = 0;
                                openOrderDetail(getString(R.string.exchange_failed3));
                                e.printStackTrace();
                            }
                            pointText.setText(point + "");
                        } else {
                            // Shows the server's data string when present, otherwise a generic
                            // failure message.
                            if (!bean.isNull()
                                    && !TextUtils.isEmpty(bean.getDataString())) {
                                openOrderDetail(bean.getDataString());
                            } else {
                                openOrderDetail(getString(R.string.exchange_failed2));
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                        openOrderDetail(getString(R.string.net_work_fail));
                    }
                });
    }

    /**
     * 弹出提示对话框
     */
    private void openOrderDetail(String message) {
        // Shows a single-button dialog labelled with the "sure" string; it takes no click
        // listener.
        DialogManager.getInstance().showCommonDialog(BonusPointsActivity.this,
                message, getString(R.string.sure));
    }

    /**
     * 填充页面上的规则说明文本
     */
    private void fillExplain(JSONObject explain) throws JSONException {
        if (explain == null) {
            return;
        }
        // A missing title leaves the heading with empty text instead of throwing.
        String integrationTitle = JsonHelper.optString(explain, "integrationTitle", "");
        pointTitleText.setText(integrationTitle);

        // A missing content array gives an empty list, which clears the rules list.
        JSONArray integrationArr = JsonHelper.optJSONArray(explain, "integrationContent", new JSONArray());
        List<String> content = new ArrayList<String>();
        for (int i = 0; i < integrationArr.length(); i++) {
            // Each element is converted with toString, so entries that are not strings appear as
            // their JSON text.
            content.add(integrationArr.get(i).toString());
        }
        infoAdapter.setItems(content);
    }

    /**
     * 显示可兑换的抵用券列表
     */
    private void showUnpaidOrderDialog(JSONArray array) throws JSONException {
        if (array == null) {
            return;
        }
        // Clearing first keeps a reload from adding the coupons twice.
        couponAdapter.clear();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject point = array.optJSONObject(i);
            // The loop stops at the first element that is not an object; for [obj, 5, obj] only
            // the first coupon is added. This return also skips the notifyDataSetChanged call
            // below.
            if (point != null) {
                couponAdapter.addPoint(new BonusPointBean(point));
            } else {
                return;
            }
        }
        couponAdapter.notifyDataSetChanged();
    }

    /**
     * A null context gives a null intent, so callers must check the result.
     */
    public static Intent newIntent(Context context) {
        if (context == null)
            return null;
        Intent intent = new Intent(context, BonusPointsActivity.class);
        return intent;
    }
}
