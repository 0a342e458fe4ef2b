/*
 * Sends a fire-and-forget request to HomeApi.uploadApnsToken, but only when the user is logged in.
 */
package com.dortefen.huoyun.retrofit.api;

import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 上报推送token
 */

public class PushTokenReporter {
    /**
     * Does nothing unless the user is logged in; otherwise it builds a fresh map of three fixed
     * fields and posts it through the plain ApiRetrofit singleton.
     */
    public static void reportPushToken() {
        if (UserHelper.newInstance().isLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("appcode", "401");
            params.put("appId", "YOUR_APP_ID");
            params.put("os", "2");

            ApiRetrofit.getInstance()
                    .create(HomeApi.class)
                    .uploadApnsToken(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    // response is ignored
                                }
                            },
                            new Consumer<Throwable>() {
                                // Supplying an error consumer stops RxJava from routing a failed
                                // request to its global error handler, so failures pass silently.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // errors are ignored
                                }
                            }
                    );
        }
    }
}
