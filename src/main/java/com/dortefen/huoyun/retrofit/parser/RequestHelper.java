package com.dortefen.huoyun.retrofit.parser;

import android.os.Build;
import android.text.TextUtils;

import com.dortefen.aoplog.dns.TimedDns;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.UserBean;
import com.dortefen.huoyun.helper.UserHelper;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Parses the common {code, codeMsg, data} reply and builds the OkHttp clients of the Retrofit
 * instances. An empty or unreadable reply gives a NullCommonBean.
 */
public class RequestHelper {

    public static CommonBean parseResponse(String json) {
        if (TextUtils.isEmpty(json)) {
            return CommonBean.newNullCommonBean("");
        }
        try {
            JSONObject jsonObj = (JSONObject) new JSONTokener(json).nextValue();
            CommonBean bean = new CommonBean();
            bean.setsHttpResult(json);
            bean.setCode(jsonObj.getInt("code"));
            bean.setCodeMsg(jsonObj.optString("codeMsg"));
            if (jsonObj.has("data") && !jsonObj.isNull("data")) {
                String data = jsonObj.getString("data");
                bean.setDataString(data);
                bean.setData(new JSONTokener(data));
            }
            return bean;
        } catch (Exception e) {
            return CommonBean.newNullCommonBean("");
        }
    }

    public static CommonBean parseCommonBean(String json) {
        return parseResponse(json);
    }

    /**
     * Both clients resolve through TimedDns and store the user token that an answer sends in its
     * daojiasuyuntoken header, as ShareInfoResponseParser does on the Apache client's path; the
     * secure one also sends the device headers that AuthHttpApi adds to its requests.
     */
    public static OkHttpClient createHttpClient(boolean secure) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dns(new TimedDns())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        String token = response.header("daojiasuyuntoken");
                        if (token != null) {
                            UserBean user = UserHelper.newInstance().getUser();
                            user.setToken(token);
                            UserHelper.newInstance().insertOrReplace(user);
                        }
                        return response;
                    }
                });
        if (secure) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .header("mobile_version", String.valueOf(Build.VERSION.RELEASE))
                            .header("mobile_board", String.valueOf(Build.MODEL))
                            .build();
                    return chain.proceed(request);
                }
            });
        }
        return builder.build();
    }
}
