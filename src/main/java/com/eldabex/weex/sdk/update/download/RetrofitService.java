package com.eldabex.weex.sdk.update.download;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * weex 包更新接口：版本检查与zip下载
 */
public interface RetrofitService {

    @GET
    Observable<Response<ResponseBody>> reqGet(@Url String url, @QueryMap Map<String, String> params);

    @Streaming
    @GET
    Observable<ResponseBody> downLoadFile(@Url String url);
}
