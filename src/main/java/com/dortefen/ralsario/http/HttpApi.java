/*
 * Builds and sends GET requests through an AuthHttpApi wrapped around its own HTTP client,
 * returning the parsed CommonBeanInLib. For each request, an app-side helper class found by name
 * through the context's class loader first adds parameters. The map is then turned into query
 * pairs with a random "r" value first, and the same helper adds headers. Construction reads the
 * network type and connected state into NetworkProxy and registers a receiver that refreshes them
 * on connectivity changes. AuthHttpApi checks that state before sending.
 */
package com.dortefen.ralsario.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.dortefen.android.lib.commons.LogUtils;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.android.lib.network.HttpClientFactory;
import com.dortefen.android.lib.network.NetworkProxy;
import com.dortefen.android.lib.network.NetworkUtils;
import com.dortefen.android.lib.network.parse.BaseHttpParser;
import com.dortefen.android.lib.network.parse.CommParseException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpProtocolParams;

/**
 * 通用API模块
 */
public class HttpApi {

    private final DefaultHttpClient httpClient = HttpClientFactory.createClient(11);
    private LocalBroadcastManager broadcastManager;
    private BaseHttpParser responseParser;
    private Context context;

    /**
     *
     * @param httpUrl httpUrl
     * @param appName 应用名
     * @param isAuth  是否为认证接口（两种情况使用相同的解析器）
     * @param context 上下文
     */
    public HttpApi(String httpUrl, String appName, boolean isAuth, Context context) {
        this.context = context;
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
        // Set on the client parameters, so it applies to every request this client sends,
        // including those executed through AuthHttpApi.
        HttpProtocolParams.setUserAgent(httpClient.getParams(),"58daojiaandroid");
        if (isAuth) {
            responseParser =  new AuthHttpApi(httpClient, appName,this.context);
        } else {
            responseParser = new AuthHttpApi(httpClient, appName,this.context);
        }
        // Seeds the network state before the first request, since AuthHttpApi rejects requests
        // while NetworkProxy reports no connection.
        initNetwork();
        // A registration failure is only logged; the api keeps working with the state read just
        // above, which then is not refreshed.
        try {
            ConnectivityReceiver mReceiver = new ConnectivityReceiver();
            mReceiver.register(context);
        } catch (Exception e) {
            LogUtils.logException("AppHttpApiV1", e.getMessage(), e);
        }
    }


    private void initNetwork() {
        NetworkProxy.setApnName(NetworkUtils.getNetworkType(context));
        NetworkProxy.updateConnectedState(context);
    }

    /**
     * 运行json解析
     * 请求网络的主要接口
     *
     * @param paramsMap 请求参数
     * @param url       请求地址
     * @return 解析结果，失败时为 null
     * @throws CommParseException 解析异常
     * @throws IOException        网络异常
     */
    public CommonBeanInLib request(Map<Object, Object> paramsMap, String url) throws CommParseException, IOException {
        // Any exception below, network and cast errors included, is swallowed and leaves this
        // null, so callers get null rather than the declared exceptions.
        CommonBeanInLib commonBean = null;
        try {
            // Runs before the array is sized, so entries the helper adds to the map are counted
            // and sent.
            addRequestParams(paramsMap);
            // Sized for every map entry plus the "r" pair, but entries with null or empty values
            // are skipped, leaving trailing slots null. Example: {a=1, b=""} gives [r, a=1, null].
            BasicNameValuePair[] data = new BasicNameValuePair[1];
            if (paramsMap != null) {
                data = new BasicNameValuePair[paramsMap.size() + 1];
            }
            data[0] = new BasicNameValuePair("r", String.valueOf(Math.random()));
            int i = 0;

            if (paramsMap != null) {
                for (Map.Entry<Object, Object> entry : paramsMap.entrySet()) {
                    // The value is tested through its text form; a null key makes toString throw,
                    // and the catch below then returns null.
                    if (entry.getValue() != null && !StringUtils.isEmptyOrNull(entry.getValue() + "")) {
                        data[i + 1] = new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString());
                        i++;
                    }
                }
            }
            // The same array, trailing nulls included, is used both to build the URL and by the
            // header helper.
            final HttpGet get = this.responseParser.createGetRequest(url, data);
            addHeaders(get, data);
            // If the parser's result is not a CommonBeanInLib, the ClassCastException is caught
            // and null is returned.
            commonBean = (CommonBeanInLib) responseParser.doRequest(get, new JsonResponseParser());
        } catch (Exception e) {

        }
        return commonBean;
    }

    /**
     * Creates a new helper instance by reflection on each call and invokes its
     * addHeader(HttpRequest, BasicNameValuePair[]); if the class or method is absent or throws,
     * the stack trace is printed and the request goes out unchanged.
     */
    private void addHeaders(HttpGet get, BasicNameValuePair[] data) {
        try {
            if(context!=null){
                ClassLoader classLoader = context.getClassLoader();
                Class<?> userTracerClass = classLoader.loadClass("com.dortefen.huoyun.asytask.AppHttpApiV1");
                if (userTracerClass != null) {
                    Object evalutor = userTracerClass.newInstance();
                    Method method = userTracerClass.getMethod("addHeader", HttpRequest.class, BasicNameValuePair[].class);
                    method.invoke(evalutor, get, data);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective lookup as addHeaders but calls addRequestParam(Map), so the helper can
     * change paramsMap in place before it is copied into pairs; a null map is passed through as
     * is.
     */
    private void addRequestParams(Map<Object, Object> paramsMap) {
        try {
            if(context!=null){
                ClassLoader classLoader = context.getClassLoader();
                Class<?> userTracerClass = classLoader.loadClass("com.dortefen.huoyun.asytask.AppHttpApiV1");
                if (userTracerClass != null) {
                    Object evalutor = userTracerClass.newInstance();
                    Method method = userTracerClass.getMethod("addRequestParam", Map.class);
                    method.invoke(evalutor, paramsMap);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered on the application context rather than the caller's; each connectivity broadcast
     * re-reads network type and connected state.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                try {
                    initNetwork();
                } catch (Exception e) {
                    LogUtils.logException("Exception", "", e);
                }
            }
        }

        public void register(Context context) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.getApplicationContext().registerReceiver(this, filter);
        }
    }
}
