/*
 * Shows the user's balance and a list of account log entries. updateAmount is the shared entry
 * point. It seeds the balance label from the "amount" extra, or keeps the label's current text,
 * falling back to "0.00". It then fires two independent requests: loadBalance overwrites the label
 * with the server balance and toggles the account block, and loadAccountDetails fills the adapter
 * and drives the loading controller. Both run on first display, on onNewIntent and after a
 * PaySuccEvent, subscribing on the IO scheduler and observing on the main thread so that the
 * consumers touch views on the UI thread.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.AccountDetailAdapter;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.AccountDetailBean;
import com.dortefen.huoyun.bean.BaseEvent;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.PaySuccEvent;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.mine.MineDataBean;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.AccountApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ConfigPrefs;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.RequestLoadingController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户明细界面
 */
@Route(path = "/main/accountdetails")
public class AccountDetailsActivity extends BaseActivity {
    private ListView accountListView;
    private AccountDetailAdapter adapter;
    private TextView amountText;
    private LinearLayout noAccountLayout;
    private LinearLayout accountLayout;
    private Button rechargeButton;
    /**
     * Shows the loading, success and failed states of the detail list; its retry listener reloads
     * only the list, not the balance.
     */
    private RequestLoadingController requestLoadingController;

    /**
     * Returns null when context is null, so callers must check before starting it; the amount
     * string is later shown in the label exactly as given.
     */
    public static Intent newIntent(Context context, String account) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, AccountDetailsActivity.class);
        intent.putExtra("amount", account);
        return intent;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_accountdetails);
        accountListView = (ListView) findViewById(R.id.accountdetails_list);
        adapter = new AccountDetailAdapter(this);
        accountListView.setAdapter(adapter);
        amountText = (TextView) findViewById(R.id.txt_accountamount);
        noAccountLayout = (LinearLayout) findViewById(R.id.accountdetails_noaccountinfo);
        accountLayout = (LinearLayout) findViewById(R.id.l_accountlayout);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        requestLoadingController = new RequestLoadingController(getWindow());
    }

    @Override
    protected void onViewReady() {
        updateAmount(getIntent());
    }

    /**
     * newIntent有可能传入新的值
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateAmount(intent);
    }

    private void updateAmount(Intent intent) {
        // Starting from the label's current text means a null intent, or one without the extra,
        // keeps the value already shown instead of resetting it.
        String amount = amountText.getText().toString().trim();
        if (intent != null && intent.hasExtra("amount")) {
            amount = intent.getStringExtra("amount");
        }
        // Example: no extra and an empty label gives "0.00"; an extra of "12.50" shows "12.50"
        // until the balance request replaces it.
        if (TextUtils.isEmpty(amount)) {
            amount = "0.00";
        }
        amountText.setText(amount);
        // 获取当前用户账户金额
        loadBalance();
        // 获取当前账户信息明细列表数据
        loadAccountDetails();
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:// 去充值
                reportRechargeClick();
                openRechargePage();
                break;
            case R.id.right_btn:// 客服按钮
                showServiceDialog();
                break;
        }
    }

    /***
     * 跳转到充值界面
     */
    private void openRechargePage() {
        // 跳转到会员套餐
        if (TextUtils.equals("0", ConfigPrefs.getInstance().getString4("recharge_from"))) {
            startActivity(com.dortefen.huoyun.web.WebActivity.createIntent(this,
                    "https://portal.example/api/guest/getnewcharge", getString(R.string.memberplan)));
        } else {
            Intent intent = new Intent(this, ChargePackageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 上报充值的点击事件
     */
    private void reportRechargeClick() {
        HashMap<String, String> params = new HashMap<>();
        // The event map uses the button label as its key and the stored city id as its value.
        params.put("立即充值", AppPrefs.getInstance().getString4(AppPrefs.cityIdKey));
        AnalyticsHelper.onEventWithMap(this, "UMENG_CHARGENOW_CLICK", params);
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.user_account));
    }

    @Override
    protected void registerHandlers() {
        rechargeButton.setOnClickListener(this);
        requestLoadingController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccountDetails();
            }
        });
    }

    /**
     * 加载帐户信息明细列表
     */
    private void loadAccountDetails() {
        // Loading is shown first; each branch of the consumers below ends in either the success
        // state or the failed state.
        requestLoadingController.showLoading();
        ApiRetrofit.getInstance().create(AccountApi.class)
                .getAccountLog(HuoYunApplication.getImei())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // The response arrives as a raw string and is cast before
                                   // RequestHelper parses it into a CommonBean.
                                   handleAccountResponse((String) o);
                               }

                               public void handleAccountResponse(String response) throws Exception {
                                   CommonBean commonBean = RequestHelper.parseResponse(response);
                                   // Requires a non-null bean with code 0; any other code shows
                                   // the failed state.
                                   if (!commonBean.isNull() && commonBean.getCode() == 0) {
                                       // Success is shown before parsing, and a parse exception
                                       // below switches it to the failed state.
                                       requestLoadingController.showLoadSuccess();
                                       try {
                                           // The payload's next JSON value is cast to an array; an
                                           // object or other type throws here, and the catch turns
                                           // that into the failed state.
                                           JSONArray basicArr = (JSONArray) commonBean.getData().nextValue();
                                           // A null or empty array shows the empty-state layout
                                           // rather than an error.
                                           if (null != basicArr && basicArr.length() > 0) {
                                               updateListVisibility(true);
                                               List<AccountDetailBean> list = new ArrayList<AccountDetailBean>();
                                               int len = basicArr.length();
                                               for (int i = 0; i < len; i++) {
                                                   JSONObject obj = basicArr.optJSONObject(i);
                                                   AccountDetailBean info = AccountDetailBean.parseJson(obj);
                                                   // optJSONObject gives null for non-object elements,
                                                   // and entries that parseJson rejects are skipped, so
                                                   // five elements with one bad entry give four rows.
                                                   if (null != info) {
                                                       list.add(info);
                                                   }
                                               }
                                               // Replaces the adapter's contents with the freshly
                                               // built list.
                                               adapter.setAccountDetails(list);
                                           } else {
                                               updateListVisibility(false);
                                           }
                                       } catch (Exception e) {
                                           requestLoadingController.showLoadFailed();
                                       }
                                   } else {
                                       requestLoadingController.showLoadFailed();
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleAccountError(throwable);
                    }

                    public void handleAccountError(Throwable throwable) throws Exception {
                        requestLoadingController.showLoadFailed();
                    }
                });
    }

    /**
     * 加载用户金额
     */
    private void loadBalance() {
        String uid = UserHelper.newInstance().getUid();
        String mobile = UserHelper.newInstance().getMobile();
        // Without a uid no request is made, and the account block keeps its current visibility.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("mobile", mobile);
        ApiRetrofit.getInstance().create(AccountApi.class)
                .getAccountInfo(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   handleBalanceResponse((MineDataBean) o);
                               }


                               // The response is cast to MineDataBean, unlike the detail request,
                               // which arrives as a raw string.
                               public void handleBalanceResponse(MineDataBean mineData) throws Exception {
                                   // A null bean or a non-zero code hides the whole account block
                                   // instead of showing a stale balance.
                                   if (mineData != null && 0 == mineData.getCode()) {
                                       try {
                                           // The balance becomes a string by concatenation with
                                           // ""; an exception here, such as null data, is only
                                           // logged, leaving the label and the block as they were.
                                           amountText.setText(mineData.getData().getBalance() + "");
                                           // 显示账户信息
                                           accountLayout.setVisibility(View.VISIBLE);

                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   } else {
                                       // 不显示账户信息
                                       accountLayout.setVisibility(View.GONE);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleBalanceError(throwable);
                    }

                    // A network error hides the account block; the label keeps its previous text.
                    public void handleBalanceError(Throwable throwable) throws Exception {
                        // 不显示账户信息
                        accountLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 显示服务热线弹窗
     */
    private void showServiceDialog() {
        // The dialog has an empty title; the positive button dials the service number, and the
        // second button is passed a null listener.
        DialogManager.getInstance().showCommonDialog2(this, "", getString(R.string.chongzhi_notice),
                getString(R.string.accountdetail_dialog_btn1),
                new DialogManager.PositiveButtonListener() {

                    @Override
                    public void onPositiveButtonClicked(String contextInfo) {
                        ToastUtils.callPhone(AccountDetailsActivity.this, "4000000000");
                    }
                }, getString(R.string.accountdetail_dialog_btn2), null);
    }

    /**
     * Toggles the empty-state layout and the list as a pair, so exactly one of them is visible.
     */
    private void updateListVisibility(boolean visibility) {
        if (visibility) {
            noAccountLayout.setVisibility(View.GONE);
            accountListView.setVisibility(View.VISIBLE);
        } else {
            noAccountLayout.setVisibility(View.VISIBLE);
            accountListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null)
            adapter = null;
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // After a payment, a null intent keeps the shown amount while both requests reload; other
        // events fall through to the base handler.
        if (event instanceof PaySuccEvent) {
            updateAmount(null);
        } else {
            super.onEventMainThread(event);
        }
    }

    @Override
    protected boolean shouldInjectSuper() {
        return true;
    }

}
