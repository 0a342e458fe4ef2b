/*
 * Same construction as ApiRetrofit except that RequestHelper.createHttpClient receives true.
 * Services created here therefore send their calls through that client variant, while sharing the
 * same base URL, call adapter and converter choices.
 */
package com.dortefen.huoyun.retrofit;

import com.dortefen.huoyun.retrofit.converter.JsonConverterFactory;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import unnamed.WeexDebugUtil;

public class SecureApiRetrofit {
    private Retrofit retrofit;

    private SecureApiRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(WeexDebugUtil.isOfflineEnv() ? AppUrlConstants.WEB_HOST : "https://freight-api.example/")
                .client(RequestHelper.createHttpClient(true))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build();
    }

    private static class SecureApiRetrofitHolder {
        /**
         * The JVM initializes this holder class only on the first getInstance call, so the
         * Retrofit instance is built once, lazily, even when several threads ask at the same time.
         */
        private static SecureApiRetrofit INSTANCE = new SecureApiRetrofit();
    }

    public static SecureApiRetrofit getInstance() {
        return SecureApiRetrofitHolder.INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
