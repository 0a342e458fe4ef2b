/*
 * Shows the complaint screen for one order. On start it requests the complaint config for that
 * order and the logged-in user, then shows either the form (a reason list plus free text) or a
 * view with the reason already on record. The order id comes from the intent extra written by
 * newIntent and must be read before the config request goes out. The submit button is enabled only
 * once a list row is selected. Submitting posts the filtered text and the selected reason, and
 * closes the screen when the server replies with code 0.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.adapter.CancelReasonTextAdapter;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.UserBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.ComplaintApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.LinkHighlighter;
import com.dortefen.huoyun.utils.TextFilter;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.LinearListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintActivity extends BaseActivity implements TextWatcher {

    private EditText editMsg;
    private CancelReasonTextAdapter reasonAdapter;
    private LinearListView cancelList;
    private TextView msgCountText;
    private Button sureButton;
    private TextView servicePhoneText;
    private TextView complaintText;

    private View loadingView;
    private Button refreshButton;

    private LinearLayout complaintView;//可以投诉

    private RelativeLayout complaintedView;//已经被投诉

    /**
     * Read from the "orderId" extra in onViewReady and sent as "orderid" in both requests;
     * getStringExtra gives null if the activity was started without that extra.
     */
    private String orderId;

    /**
     * Filled from the config reply's informOptions array and passed to the adapter; left unchanged
     * when that array is missing or empty.
     */
    private String[] informOptions;
    /**
     * Cause already on record, set only when the config reports the order as complained about, and
     * shown by showComplaintState(true).
     */
    private String informCause;
    /**
     * Hint text for the free-text box taken from the config, applied by showComplaintState(false).
     */
    private String otherCauseDefault;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_complaint);

        editMsg = (EditText) findViewById(R.id.edit_msg);
        cancelList = (LinearListView) findViewById(R.id.list_cancel);
        reasonAdapter = new CancelReasonTextAdapter(this);
        cancelList.setAdapter(reasonAdapter);

        sureButton = (Button) findViewById(R.id.sure_button);
        msgCountText = (TextView) findViewById(R.id.txt_msgnum);

        complaintView = (LinearLayout) findViewById(R.id.complaintView);
        complaintedView = (RelativeLayout) findViewById(R.id.complaintedView);
        complaintText = (TextView) findViewById(R.id.tvComplaint);

        refreshButton = (Button) findViewById(R.id.bt_connect_refresh);
        loadingView = findViewById(R.id.loading_view);
        // Retry button for the config load. It hides the retry view as soon as it is tapped; the
        // handlers show it again when the reply is empty, carries a non-zero code, or the request fails.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadInformOptions();
                loadingView.setVisibility(View.GONE);
            }
        });

        servicePhoneText = (TextView) findViewById(R.id.tv_service_phone);
    }

    @Override
    protected void onViewReady() {
        // The id must be stored before loadInformOptions runs, because the config request puts it
        // in its parameters.
        orderId = getIntent().getStringExtra("orderId");
        //load config
        loadInformOptions();
    }

    @Override
    protected void registerHandlers() {
        sureButton.setOnClickListener(this);
        editMsg.addTextChangedListener(this);

        cancelList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, View rowView, int row) {
                // A row tap only moves the adapter's selection; recomputing the button state right
                // after is what lets a tap enable submit.
                reasonAdapter.setSelectedPosition(row);
                openOrderList();
            }
        });

        LinkHighlighter.getInstance().highlightLinks(servicePhoneText, new LinkHighlighter.OnLinkClickListener() {
            @Override
            public void onLinkClick(String phone) {
                // Empty link text is ignored, so a toast appears only for a non-empty phone value.
                if (!TextUtils.isEmpty(phone)){
                    ToastUtils.showToast(ComplaintActivity.this, phone);
                }
            }
        });

    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.sure_button:
                String reason = TextFilter.filter(editMsg.getText().toString()).trim();
                //先判断原因
                if (!TextUtils.isEmpty(TextUtils.isEmpty(reason) ? reasonAdapter.getSelectedReason() : reason)) {
                    submitComplaint();
                }
                break;
        }
    }

    @Override
    protected void updateTitle() {
        titleText.setText(getString(R.string.complaint));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null){
            // The counter turns to color cf45e46 at exactly 60 characters and back to c999999 at
            // 59 or fewer; a longer text keeps whatever color it had.
            if (s.length() == 60){
                msgCountText.setTextColor(getResources().getColor(R.color.cf45e46));
            }else if (s.length() <= 59){
                msgCountText.setTextColor(getResources().getColor(R.color.c999999));
            }
            msgCountText.setText(String.valueOf(s.length()));
        }
        // Typing never enables submit by itself: after the counter is updated, the button state is
        // recomputed from the list selection alone.
        openOrderList();
    }

    private void openOrderList() {
        // A negative selected position means no reason row has been chosen yet.
        if (reasonAdapter.getSelectedPosition() >= 0) {
            sureButton.setEnabled(true);
        } else {
            sureButton.setEnabled(false);
        }
    }

    /**
     * Puts the order id under the "orderId" key that onViewReady reads back.
     */
    public static Intent newIntent(Context context, String orderId){
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * Exactly one of the two containers is visible after each call: the filed-cause view when
     * complainted is true, the form otherwise.
     */
    private void showComplaintState(boolean complainted){
        if (complainted){
            complaintedView.setVisibility(View.VISIBLE);
            complaintView.setVisibility(View.GONE);
            // A value set through optString is never null (a missing key gives an empty string),
            // so the label is written whenever the config reply has arrived.
            if (informCause != null){
                complaintText.setText("投诉理由:" + informCause);
            }
        }else{
            complaintedView.setVisibility(View.GONE);
            complaintView.setVisibility(View.VISIBLE);
            if (otherCauseDefault != null){
                editMsg.setHint(otherCauseDefault);
            }
        }
    }

    private void loadInformOptions() {
        try {
            UserBean user = UserHelper.newInstance().getUser();
            // With no logged-in user, no request is sent and no loading indicator is shown.
            if (user != null) {
				ToastUtils.showLoading(this);
                HashMap<String, String> maps = new HashMap<>();
                maps.put("orderid", orderId);
                maps.put("uid", String.valueOf(user.getUid()));
                maps.put("mobile", String.valueOf(user.getMobile()));

                // The request runs on Schedulers.io(), and replies are delivered on the main thread
                // because the handlers touch views.
                ApiRetrofit.getInstance().create(ComplaintApi.class).getComplaintConfig(maps)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                handleInformResponse(s);
                            }

                            public void handleInformResponse(String response) throws Exception {
                                ToastUtils.hideLoading();
                                CommonBean commonBean = RequestHelper.parseResponse(response);
                                // Only a parsed reply with code 0 counts as success; any other
                                // outcome falls to the else branch, which shows the retry view.
                                if (!commonBean.isNull() && commonBean.getCode() == 0) {
                                    if (loadingView != null && loadingView.getVisibility() == View.VISIBLE){
                                        loadingView.setVisibility(View.GONE);
                                    }
                                    try {
                                        JSONObject data = (JSONObject) commonBean.getData().nextValue();
                                        // optInt gives 0 for a missing key, so a reply without
                                        // isInform is treated as "can still complain" and shows
                                        // the form.
                                        int isInform = data.optInt("isInform");
                                        if (isInform == 0){//可投诉投诉状态
                                            //其他默认提示信息
                                            otherCauseDefault = data.optString("otherCauseDefault");
                                            showComplaintState(false);
                                            AnalyticsHelper.onEvent(ComplaintActivity.this, "UMENG_ORDER_MORE_UNCOMPLAINT_CLICK");
                                            JSONArray arr = data.optJSONArray("informOptions");
                                            // A missing or empty options array leaves the adapter
                                            // with whatever reasons it already held.
                                            if (arr != null && arr.length() > 0){
                                                informOptions = new String[arr.length()];
                                                for (int i = 0, size = arr.length(); i < size; i++){
                                                    informOptions[i] = arr.optString(i);
                                                }
                                                reasonAdapter.setReasons(informOptions);
                                            }

                                        } else {
                                            informCause = data.optString("informCause");
                                            showComplaintState(true);
                                            AnalyticsHelper.onEvent(ComplaintActivity.this, "UMENG_ORDER_MORE_COMPLAINT_CLICK");
                                        }
                                    } catch (JSONException e) {
                                        // A malformed data object is only logged; the loading
                                        // indicator is already hidden and both containers keep
                                        // their current visibility.
                                        e.printStackTrace();
                                    }

                                } else {
                                    // An unparseable reply gets the generic network message; a
                                    // parsed reply with a non-zero code shows the server's own
                                    // message.
                                    if (commonBean.isNull()) {
                                        ToastUtils.showToast(getResources().getString(R.string.fial_network));
                                    } else {
                                        ToastUtils.showToast(commonBean.getCodeMsg());
                                    }

                                    loadingView.setVisibility(View.VISIBLE);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleInformError(throwable);
                            }

                            // Transport failures end the same way as a bad reply: the loader is
                            // hidden, a network toast appears, and the retry view is shown.
                            public void handleInformError(Throwable throwable) throws Exception {
								ToastUtils.hideLoading();
                                ToastUtils.showToast(R.string.fial_network);
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        });
            }

        } catch (Exception ex) {
			// Any exception while building the request only hides the loader, so no toast or retry
			// view appears in that case.
			ToastUtils.hideLoading();
        }
    }

    /**
     * Sends the complaint and closes the activity on success; the caller has already checked that
     * some reason is present.
     */
    private void submitComplaint(){
        try {
            HashMap<String, String> params = new HashMap<>();
            UserBean user = UserHelper.newInstance().getUser();
            params.put("uid", user.getUid());
            params.put("orderid", orderId);
            params.put("mobile", user.getMobile());
            // The same filter-and-trim step used by the submit check, so the sent text matches
            // what was validated.
            params.put("informCause", TextFilter.filter(editMsg.getText().toString()).trim());
            params.put("informOption", reasonAdapter.getSelectedReason());

            // The loader appears only after all parameters are built; if building them throws (for
            // example with no user), the exception is printed and no request or loader is started.
            ToastUtils.showLoading(this);

            ApiRetrofit.getInstance().create(ComplaintApi.class).submitComplaint(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            submitResponse(s);
                        }

                        public void submitResponse(String response) throws Exception {
                            ToastUtils.hideLoading();
                            CommonBean commonBean = RequestHelper.parseResponse(response);
                            if (!commonBean.isNull()) {
                                // Code 0 is the only success; it closes the activity, while every
                                // other code, or an unparseable reply, leaves the form open with a
                                // failure toast.
                                switch (commonBean.getCode()) {
                                    case 0:
                                        ToastUtils.showToast("提交投诉成功!");
                                        finish();
                                        break;
                                    default:
                                        ToastUtils.showToast("提交投诉失败!");
                                        break;
                                }
                            } else {
                                ToastUtils.showToast("提交投诉失败!");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            submitError(throwable);
                        }

                        // Network failures leave the form open so the user can resubmit.
                        public void submitError(Throwable throwable) throws Exception {
                            ToastUtils.hideLoading();
                            ToastUtils.showToast(R.string.fial_network);
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
