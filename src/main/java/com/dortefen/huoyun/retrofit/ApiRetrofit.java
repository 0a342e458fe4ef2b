/*
 * Builds one shared Retrofit instance on first use and hands out service proxies from it, so every
 * interface created here shares the same base URL, HTTP client, RxJava 2 call adapter and JSON
 * converter.
 */
package com.dortefen.huoyun.retrofit;

import com.dortefen.huoyun.retrofit.converter.JsonConverterFactory;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import unnamed.WeexDebugUtil;

public class ApiRetrofit {
    private Retrofit retrofit;

    private ApiRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(WeexDebugUtil.isOfflineEnv() ? AppUrlConstants.WEB_HOST : "https://freight-api.example/")
                .client(RequestHelper.createHttpClient(false))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build();
    }

    private static class ApiRetrofitHolder {
        private static ApiRetrofit INSTANCE = new ApiRetrofit();
    }

    public static ApiRetrofit getInstance() {
        return ApiRetrofitHolder.INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
