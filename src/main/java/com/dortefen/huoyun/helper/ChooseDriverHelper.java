/*
 * Submits the user's driver choice for an order and routes the server's answer. The positions are
 * sent 1-based, a loading indicator covers the request, and the reply is handled on the main
 * thread. Codes 0 and 5 count as success: the order detail screen opens, this activity finishes
 * and an order-state event is posted. Code 54 goes back to the listener from the base class with
 * the chosen driver id; other codes and unparseable replies show a toast.
 */
package com.dortefen.huoyun.helper;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.OrderStateChangeEvent;
import com.dortefen.huoyun.retrofit.api.ComplaintApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ChooseDriverHelper extends BaseChooseDriverHelper {
    /**
     * Returns a new object on each call, so a listener set on one instance is not seen by another.
     */
    public static ChooseDriverHelper newInstance(){
        return new ChooseDriverHelper();
    }

    /**
     * source is sent as user_id and orderFrom as mobile. group and sequence are 0-based positions
     * and the request adds one, so group 0 and sequence 2 go out as "1" and "3".
     */
    public void chooseDriver(final Activity activity, String source, final String driverid, final String orderId, String orderFrom,final int group,final int sequence){
        ToastUtils.showLoading(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("driver_id", driverid);
        params.put("user_id", source);
        params.put("order_id", orderId);
        params.put("mobile", orderFrom);
        params.put("group",String.valueOf(group+1));
        params.put("sequence",String.valueOf(sequence+1));
        ApiRetrofit.getInstance().create(ComplaintApi.class)
                .getSelectedOrderDriver(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String str) throws Exception {
                        ToastUtils.dismissLoading();
                        CommonBean decode = RequestHelper.parseResponse(str);

                        if (!decode.isNull()) {
                            if (decode.getCode() == 0 || decode.getCode() == 5) {
                                Intent intent = OrderDetailActivity.createIntent(activity, orderId, "DriverChoose");
                                activity.startActivity(intent);
                                activity.finish();
                                EventBusHelper.post2(new OrderStateChangeEvent(0));
                            } else if(decode.getCode() == 54){
                                // Without a listener, code 54 is ignored and the user sees nothing
                                // after the loading closes.
                                if(mIServiceDataReceived!= null){
                                    // The message field is overwritten with the driver id, so the
                                    // listener reads the id through getCodeMsg, along with the
                                    // original 0-based positions.
                                    decode.setCodeMsg(driverid);
                                    mIServiceDataReceived.onServiceChooseDriverReceived(decode,group,sequence);
                                }
                            } else {
                                ToastUtils.showToast(decode.getCodeMsg());
                            }
                        } else {
                            // An unparseable reply shows a fixed failure string, not a server
                            // message.
                            ToastUtils.showToast(activity.getString(R.string.failedchoosedriver));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.dismissLoading();
                        ToastUtils.showToast(R.string.fial_network);
                    }
                });
    }
}
