/*
 * Collects a reason for cancelling an order, either a preset reason chosen from a list carried in
 * the launch intent or free text, and submits both to the order API. newIntent builds an intent
 * only when the JSON holds a non-empty "reason.reasons" array. onViewReady reads the extras and
 * fills the list. The submit button becomes enabled once a preset is chosen or text is typed.
 * After a successful cancel, the page either opens the order detail or returns an
 * orderStateChanged result, depending on flag. The back button works only when the JSON sets
 * canBack to 1.
 */
package com.dortefen.huoyun.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CancelReasonAdapter;
import com.dortefen.huoyun.bean.CancelResonBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.helper.OrderHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.TextFilter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.LinearListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 取消订单填写原因
 */
public class CancelOrderActivity extends BaseActivity implements TextWatcher {

    private EditText msgEdit;// 取消原因
    private LinearListView reasonList;// 预设原因
    private CancelReasonAdapter reasonAdapter;
    private Button submitButton;
    private TextView msgNumText;
    private String orderId;
    /**
     * flag chooses how the page closes; 2, which is also the default when the extra is missing,
     * opens order detail instead of returning a result.
     */
    private int flag;
    private OrderHelper orderHelper;
    /**
     * Becomes true only after the server confirms the cancel, so leaving by the back button
     * reports false.
     */
    private boolean orderChanged = false;
    /**
     * Starts at 1 but is replaced while parsing, where a missing key gives 0.
     */
    private int canBack = 1;
    /**
     * Holds the preset reasons; the selected position from the adapter is mapped back to a code
     * through this list.
     */
    private List<CancelResonBean> reasons;
    private ScrollView scrollView;
    private String reasonJson = "";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_cancel_order);
        msgEdit = (EditText) findViewById(R.id.edit_msg);
        reasonList = (LinearListView) findViewById(R.id.list_cancel);
        reasonAdapter = new CancelReasonAdapter(this);
        reasonList.setAdapter(reasonAdapter);
        submitButton = (Button) findViewById(R.id.sure_button);
        msgNumText = (TextView) findViewById(R.id.txt_msgnum);
        orderHelper = OrderHelper.newInstance();
        scrollView = (ScrollView) findViewById(R.id.sv_content);
    }

    @Override
    protected void onViewReady() {
        orderId = getIntent().getStringExtra("orderId");
        flag = getIntent().getIntExtra("flag", 2);
        reasonJson = getIntent().getStringExtra("reason");
        showCancelReasons();
    }

    /**
     * 显示取消原因列表
     */
    private void showCancelReasons() {

        // finish() does not stop this method, so the parsing below still runs; its exception is
        // caught there.
        if (TextUtils.isEmpty(reasonJson)) {
            finish();
        }

        try {
            JSONObject root = new JSONObject(reasonJson);
            JSONObject reason = root.optJSONObject("reason");
            // The string value of "reasons" is parsed again with fastjson into typed beans.
            reasons = JSON.parseArray(reason.optString("reasons"), CancelResonBean.class);
            // When "canBack" is absent it becomes 0, which hides the left button and disables
            // back.
            canBack = reason.optInt("canBack", 0);
            // The scroll view is made visible only when at least one reason was parsed.
            if (reasons != null && reasons.size() > 0) {
                scrollView.setVisibility(View.VISIBLE);
                reasonAdapter.setReasons(reasons);
            }
            if (canBack == 1) {
                leftButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void registerHandlers() {
        submitButton.setOnClickListener(this);
        msgEdit.addTextChangedListener(this);
        reasonList.setOnItemClickListener(new LinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(Object parent, View view, int position) {
                // The selection is stored in the adapter, and the list is redrawn to show it.
                reasonAdapter.setSelectedPosition(position);
                reasonAdapter.notifyDataSetChanged();
                // Choosing any preset enables submit, even when no text has been typed.
                submitButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.sure_button:
                // Free text is filtered and trimmed before sending.
                String otherReason = TextFilter.filter(msgEdit.getText().toString()).trim();
                int index = reasonAdapter.getSelectedPosition();
                // "-1" is sent as the code when no preset is selected, for example when the
                // position is -1.
                String code = "-1";
                if(index >= 0 && index < reasons.size()){
                    code = String.valueOf(reasons.get(index).getCode());
                }
                submitCancel(otherReason, code);
                break;
        }
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.title_cancle_order_reason));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            // setText runs this listener again with the filtered text.
            if (TextFilter.needsFilter(s.toString())) {
                msgEdit.setText(TextFilter.filter(s.toString()));
            }
            // At exactly 60 characters the counter turns red, and at 59 or fewer it turns grey;
            // any other length keeps the current color.
            if (s.length() == 60) {
                msgNumText.setTextColor(getResources()
                        .getColor(R.color.cf45e46));
            } else if (s.length() <= 59) {
                msgNumText.setTextColor(getResources()
                        .getColor(R.color.cb3b3b3));
            }
            msgNumText.setText(String.valueOf(s.length()));
            submitButton.setEnabled(true);
        } else {
            // With the text cleared, submit stays enabled only while a preset reason is selected.
            if (reasonAdapter.getSelectedPosition() == -1) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
            msgNumText.setText("0");
        }
    }

    /**
     * 提交取消原因
     */
    private void submitCancel(String message, String reason) {

        // The loading indicator is dismissed first thing in both callbacks.
        ToastUtils.showLoading(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderId);
        params.put("reason", message);
        params.put("reasonCode", reason);
        // getCancelReasons is the call that submits the cancel, sending the order id, the free
        // text and the reason code.
        ApiRetrofit.getInstance().create(OrderApi.class).getCancelReasons(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean bean = RequestHelper.parseResponse(response);
                        if (bean.isNull()) {
                            ToastUtils.showToast(R.string.net_work_fail);
                            return;
                        }
                        // Only code 0 changes state and closes the page; codes 5, 26 and any other
                        // code show a message and leave the page open.
                        switch (bean.getCode()) {
                            case 0:
                                orderChanged = true;
                                // 取消成功
                                finishWithResult();
                                return;
                            case 5:
                                // 请求取消失败
                                ToastUtils.showToast(R.string.faild_cancelOrder);
                                return;
                            case 26:
                                // 不在提交取消原因列表中
                                ToastUtils.showToast(R.string.faild_commitCancelorder);
                                break;
                            default:
                                //其他-取消失败
                                ToastUtils.showToast(R.string.faild_cancelolder);
                                break;
                        }

                    }

                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error the loading indicator closes and a failure message is
                        // shown.
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast(R.string.net_work_fail);
                    }
                });
    }

    private void finishWithResult() {
        if (flag == 2) {
            // In this branch no result is set; the order detail page is started and this page then
            // finishes.
            startActivity(OrderDetailActivity.createIntent(this, orderId));
        } else {
            Intent intent = new Intent();
            intent.putExtra("orderStateChanged", orderChanged);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless canBack is 1. When allowed, it also goes through
        // finishWithResult, so with flag 2 it opens order detail even though nothing was
        // cancelled.
        if (canBack == 1) {
            finishWithResult();
        }
    }

    /**
     * 创建取消订单页面
     *
     * @param orderId  订单Id
     * @param flag     订单页面来源
     * @param reasonJson    取消订单原因json
     * @return 如果取消订单原因为空，则不显示
     */
    public static Intent newIntent(Context context, String orderId, int flag, String reasonJson) {
        // The result is null for empty JSON, a missing or empty "reasons" array, or any parse
        // error, so callers must check it.
        if (TextUtils.isEmpty(reasonJson)) {
            return null;
        }

        Intent intent = null;
        try {
            JSONObject root = new JSONObject(reasonJson);
            if (root.has("reason")) {
                // If "reason" is not an object, this throws, the exception is caught, and the
                // method returns null.
                JSONArray jsonArray = root.optJSONObject("reason").optJSONArray("reasons");

                if (jsonArray != null && jsonArray.length() > 0) {
                    intent = new Intent(context, CancelOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("flag", flag);
                    intent.putExtra("reason", reasonJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intent;
    }
}
