/*
 * load posts the user id and order id to the coupon host's bind call on an IO thread and passes
 * the reply text to onResult on the main thread. onResult reads the JSON envelope: a non-zero code
 * shows codeMsg as a toast. Otherwise the data object goes to the Callback only when its coupon
 * list is non-empty.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.retrofit.api.OrderApi;
import com.dortefen.huoyun.retrofit.converter.JsonConverterFactory;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.app.protocol.user.domain.bean.ThirdCouponBean;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Binds the partner coupons a finished order brought the user to the account on the third-party
 * coupon host (OrderApi.bindCoupon there), and hands them to the callback when there is at least
 * one; a refusal shows the host's message.
 */
public class CouponHelper {

    public interface Callback {
        void onThirdCouponReceived(ThirdCouponBean coupon);
    }

    private final Callback callback;

    public CouponHelper(Callback callback) {
        this.callback = callback;
    }

    public Disposable load(String uid, String orderId) {
        // A new Retrofit client is built on every call, pointed at the third-party coupon host.
        OrderApi api = new Retrofit.Builder()
                .baseUrl(AppUrlConstants.URL_THIRD_COUPON_HOST)
                .client(RequestHelper.createHttpClient(false))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build().create(OrderApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("orderId", orderId);
        // The returned Disposable lets the caller cancel the request, so no result reaches a
        // screen that has gone.
        return api.bindCoupon(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        onResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // No card when the coupon host can't be reached.
                    }
                });
    }

    void onResult(String result) {
        JSONObject json = JSON.parseObject(result);
        // JSON.parseObject gives null for empty text, which ends here without a toast.
        if (json == null) {
            return;
        }
        // getIntValue yields 0 when code is missing, so a reply without a code is treated as
        // success.
        if (json.getIntValue("code") != 0) {
            ToastUtils.showToast(json.getString("codeMsg"));
            return;
        }
        ThirdCouponBean coupon = json.getObject("data", ThirdCouponBean.class);
        // A null data object, a null list or an empty list shows nothing.
        if (coupon != null && coupon.getCouponList() != null && coupon.getCouponList().size() > 0) {
            callback.onThirdCouponReceived(coupon);
        }
    }
}
