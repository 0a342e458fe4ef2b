package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.retrofit.converter.JsonConverterFactory;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.app.protocol.user.domain.bean.ThirdCouponBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Asks the third-party coupon host which partner coupons a finished order brought the user, and
 * hands them to the callback when there is at least one.
 */
public class CouponHelper {

    public interface Callback {
        void onThirdCouponReceived(ThirdCouponBean coupon);
    }

    interface ThirdCouponApi {
        @FormUrlEncoded
        @POST("api/guest/thirdcoupon/receive")
        Observable<String> receive(@Field("uid") String uid, @Field("orderId") String orderId);
    }

    private final Callback callback;

    public CouponHelper(Callback callback) {
        this.callback = callback;
    }

    public Disposable load(String uid, String orderId) {
        ThirdCouponApi api = new Retrofit.Builder()
                .baseUrl(AppUrlConstants.URL_THIRD_COUPON_HOST)
                .client(RequestHelper.createHttpClient(false))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build().create(ThirdCouponApi.class);
        return api.receive(uid, orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
        if (json == null || json.getIntValue("code") != 0) {
            return;
        }
        ThirdCouponBean coupon = json.getObject("data", ThirdCouponBean.class);
        if (coupon != null && coupon.getCouponList() != null && coupon.getCouponList().size() > 0) {
            callback.onThirdCouponReceived(coupon);
        }
    }
}
