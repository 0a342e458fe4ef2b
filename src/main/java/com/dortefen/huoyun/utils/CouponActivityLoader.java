/*
 * Loads this device's login coupon activity and shows it in a dialog. The list is requested by
 * IMEI on the io scheduler and parsed on the main thread, and the header image is loaded before
 * the dialog appears. An error response, an empty coupon list, an empty image URL, a failed image
 * load or a network error all end silently with no dialog.
 */
package com.dortefen.huoyun.utils;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.CouponActivityBean;
import com.dortefen.huoyun.dialogfragment.CouponDialogFragment;
import com.dortefen.huoyun.event.CouponEvent;
import com.dortefen.huoyun.image.ImageLoadCallbacks;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 显示活动优惠券的loader
 */
public class CouponActivityLoader {

    private static class SingletonHolder {
        private static final CouponActivityLoader INSTANCE = new CouponActivityLoader();
    }

    public static CouponActivityLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The callbacks hold the activity until both the request and the image load finish.
     */
    public void loadCoupon(final FragmentActivity activity) {
        ApiRetrofit.getInstance().create(HomeApi.class).getLoginCouponsList(HuoYunApplication.getImei()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object t) throws Exception {
                // The raw Consumer delivers an Object, so the response is cast to String here.
                onCouponResponse((String) t);
            }

            public void onCouponResponse(String data) throws Exception {
                CommonBean bean = RequestHelper.parseResponse(data);
                // Stops on an empty response or a non-zero code.
                if (bean.isNull() || bean.getCode() != 0) {
                    return;
                }

                final CouponActivityBean couponBean = JSON.parseObject(bean.getDataString(), CouponActivityBean.class);
                if (couponBean == null || couponBean.getCoupondata() == null || couponBean.getCoupondata().size() <= 0) {
                    return;
                }
                String couponHeadImageUrl = couponBean.getCouponHeadImgUrl();
                if (TextUtils.isEmpty(couponHeadImageUrl)) {
                    return;
                }

                // The dialog opens only after the header image has loaded, so it never shows
                // without its image.
                GlideImageLoader.with(activity).load(couponHeadImageUrl).listener(new ImageLoadCallbacks.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess() {
                        // Showing a fragment after state is saved throws IllegalStateException,
                        // and a finishing activity cannot host it, so in both cases the dialog is
                        // dropped.
                        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
                            return;
                        }
                        // The CouponEvent is posted and the flag is reset only when the dialog is
                        // actually shown.
                        EventBusHelper.post2(new CouponEvent());
                        CouponDialogFragment fragment = CouponDialogFragment.newInstance(couponBean);
                        fragment.show(activity.getSupportFragmentManager(), "CouponActivity");
                        AppPrefs.getInstance().putInt2("couponActivityFlag", 0);
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
            }
        }, new Consumer() {
            @Override
            public void accept(Object t) throws Exception {
                // Network errors are ignored because handleError is empty.
                handleError((Throwable) t);
            }

            public void handleError(Throwable t) throws Exception {

            }
        });
    }

}
