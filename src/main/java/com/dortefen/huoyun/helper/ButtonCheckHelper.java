/*
 * Re-checks an order's driver phone against the server before acting on it. A loading indicator is
 * shown, the order id and the current user's mobile are sent on an IO thread, and the reply is
 * handled on the main thread, where both result paths dismiss the indicator first. A matching
 * phone opens the driver options. A different one shows a dialog whose positive button hands the
 * order id to the optional listener so the caller can refresh.
 */
package com.dortefen.huoyun.helper;

import android.app.Activity;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonCheckHelper{
    public static void checkephone(final Activity activity, final String orderid, final String phone, final OnOkClickListener OkClick) {
        ToastUtils.showLoading(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        // The mobile sent is the logged-in user's, read from UserHelper, not the phone argument;
        // phone is only compared with the reply.
        params.put("mobile", UserHelper.newInstance().getMobile());
        ApiRetrofit.getInstance().create(HomeApi.class)
                .getDriverInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean entity = RequestHelper.parseResponse(result);
                        // A reply that fails to parse, or that carries any nonzero code, gets the
                        // same toast as a network failure.
                        if (entity.isNull() || entity.getCode() != 0) {
                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.fial_network));
                            return;
                        }
                        try {
                            // The first value read from the data must be an object holding a
                            // mobile string; otherwise a JSONException lands in the catch below
                            // and the user sees nothing.
                            JSONObject data = (JSONObject) entity.getData().nextValue();
                            String mobile = data.getString("mobile");
                            // A match means the server still lists the same driver phone for this
                            // order.
                            if(phone.equals(mobile)){
                                ToastUtils.showDriverOptions(activity, activity.getString(R.string.tv_driver),"订单列表",orderid,phone);
                            }else{
                                DialogManager.getInstance().showCommonDialog(activity, "订单信息已改变", "马上刷新", new DialogManager.PositiveButtonListener() {
                                    @Override
                                    public void onPositiveButtonClicked(String editText) {
                                        // The listener is optional; with none set, pressing the
                                        // button does nothing further here.
                                        if(OkClick != null){
                                            OkClick.OnOkClick(orderid);
                                        }
                                    }
                                }, "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.fial_network));
                    }
                });
    }

    /**
     * Callback for the refresh dialog, passed the order id that was checked.
     */
    public interface OnOkClickListener {
        void OnOkClick(String orderId);
    }
}
