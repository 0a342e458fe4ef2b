/*
 * Runs HttpRequest objects over a shared okhttp client and returns results through the main
 * thread. get and post store the callbacks on the request and choose the shared or a derived
 * client by timeout. They then run a blocking call on a new thread or enqueue it, and both paths
 * pass the body string through a main-Looper CallbackDelivery to deliverResult. downloadFile wraps
 * each response body in ProgressBody, so writing the stream to a file posts start, progress,
 * completed or fail event strings. cancel finds calls on the shared client's dispatcher by tag.
 */
package com.ralsario.lib.web;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtil {

    private static OkHttpClient client;

    static{
        client = new OkHttpClient();
    }

    /**
     * The client is created in the static initializer; this only rebuilds it if the field is null.
     */
    private static OkHttpClient getClient() {
        if(client==null){
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Returns at once; the callback later runs on an okhttp dispatcher thread.
     */
    private static void enqueue(OkHttpClient client,Request request,okhttp3.Callback callback) throws Exception {
        client.newCall(request).enqueue(callback);
    }
    
    
    /**
     * Used when a request has no callbacks: the call runs, but its response and any failure are
     * ignored.
     */
    private static void enqueueSilently(OkHttpClient client,Request request) {
        client.newCall(request).enqueue(new okhttp3.Callback(){

            public void onFailure(okhttp3.Call call, IOException e) {
            }

            public void onResponse(okhttp3.Call call, Response response)
                    throws IOException
            {
            }
            
        });
    }
    
  
    /**
     * Blocks the calling thread until the response arrives or an IOException is thrown.
     */
    private static Response execute(OkHttpClient client, Request request) throws IOException {
        return client.newCall(request).execute();

    }

    /**
     * Strings delivered through this reach deliverResult on the main thread. Failures reported
     * through deliverError or the catch blocks run on the background or dispatcher thread instead.
     */
    private static final CallbackDelivery delivery = new CallbackDelivery(new Handler(Looper.getMainLooper()));

    /**
     * Blocking execute on a new thread. Exceptions, including network failures, are printed and
     * reported to errorCallback when one is set.
     */
    private static void getInBackground(final OkHttpClient client,final HttpRequest request) throws Exception {
        new Thread((new Runnable() {

            @Override
            public void run() {
                try {
                    Request req = buildRequest(request,false);
                    Response response = execute(client,req);
                    // An HTTP error status does not throw here, so its body is delivered like a
                    // success. string() reads the whole body into memory and closes it.
                    delivery.deliver(request, response.body().string());

                } catch (Exception e) {
                    e.printStackTrace();
                    if (request.getErrorCallback() != null) {
                        request.getErrorCallback().onError("Request failed");
                    }
                }
            }

        })).start();
    }
    
    
    /**
     * Same flow as getInBackground but builds a POST carrying the params as form fields.
     */
    private static void getInBackgroundForced(final OkHttpClient client,final HttpRequest request) throws Exception {
        new Thread((new Runnable() {

            @Override
            public void run() {
                try {
                    Request req = buildRequest(request,true);
                    Response response = execute(client,req);
                    delivery.deliver(request, response.body().string());

                } catch (Exception e) {
                    e.printStackTrace();
                    if (request.getErrorCallback() != null) {
                        request.getErrorCallback().onError("Request failed");
                    }
                }
            }

        })).start();
    }

    
    private static void getAsync(OkHttpClient client, final HttpRequest request) throws Exception {
        Request req = buildRequest(request,false);
        // Without callbacks there is nothing to notify, so the call is enqueued silently.
        if(request.getSuccessCallback()==null&&request.getErrorCallback()==null){
            enqueueSilently(client, req);
            return;
        }
        // onFailure reports the IOException message through deliverError on the dispatcher thread.
        // onResponse posts the body string, including bodies of error status codes.
        enqueue(client, req, new okhttp3.Callback(){
 
            public void onFailure(okhttp3.Call call, IOException e) {
                request.deliverError(e);
            }

            public void onResponse(okhttp3.Call call, Response response)
                    throws IOException {
                delivery.deliver(request, response.body().string());                
            }
        });

    }
    
    

    /**
     * POST counterpart of getAsync, with the same callback and silent paths.
     */
    private static void getAsyncForced(OkHttpClient client, final HttpRequest request) throws Exception {
        Request req = buildRequest(request,true);
        if(request.getSuccessCallback()==null&&request.getErrorCallback()==null){
            enqueueSilently(client, req);
            return;
        }
        enqueue(client, req, new okhttp3.Callback(){
 
            public void onFailure(okhttp3.Call call, IOException e) {
                request.deliverError(e);
            }

            public void onResponse(okhttp3.Call call, Response response)
                    throws IOException {
                delivery.deliver(request, response.body().string());                
            }
        });

    }

    
    /**
     * Stores both callbacks before dispatch. An exception while building or starting the call
     * reports "Request failed" here, which needs a non-null errorCallback.
     */
    public static void get(HttpRequest request,SuccessCallback successCallback,ErrorCallback errorCallback) {
        try {
            request.setSuccessCallback(successCallback);
            request.setErrorCallback(errorCallback);
            doGet(request);

        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.onError("Request failed");
        }
    }

    /**
     * Same flow as get but sends a POST; params go both into the query string and into the form
     * body.
     */
    public static void post(HttpRequest request,SuccessCallback successCallback,ErrorCallback errorCallback) {
        try {
            request.setSuccessCallback(successCallback);
            request.setErrorCallback(errorCallback);
            doPost(request);
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.onError("Request failed");

        }

    }

    /**
     * Setting the listener makes deliverResult treat every delivered string as a download event.
     * request.url is used directly, so params are not appended.
     */
    public static void downloadFile(final HttpRequest request,final ProgressListener listener) {
        try {
            request.progressListener = listener;
            // Clients from newBuilder share the base client's dispatcher. The interceptor swaps in
            // a ProgressBody, so each read of the body posts a progress event.
            final OkHttpClient downloadClient = client.newBuilder().addInterceptor(new Interceptor() {

                @Override
                public Response intercept(
                        okhttp3.Interceptor.Chain chain)
                        throws IOException
                {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressBody(response.body(), request, listener))
                            .build();
                }
            }).build();
            
            Request.Builder builder = new Request.Builder().url(request.url).tag((Object) request.tag);
            if (request.headers != null) {
                builder.headers(Headers.of(request.headers));
            }
            
            // onFailure covers connection errors only; an HTTP error status still reaches
            // onResponse, and its body is written to the file.
            enqueue(downloadClient, builder.build(), new okhttp3.Callback() {

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    delivery.deliver(request, "downloadFail");
                }

                @Override
                public void onResponse(okhttp3.Call call,Response response) throws IOException {
                    try {
                        
                        InputStream inputStream = response.body().byteStream();
                        // Failures while creating parent directories or the file are ignored;
                        // FileOutputStream below creates or truncates the file itself.
                        File file = new File(request.filePath);
                        if(!file.exists()){
                            try{
                                if(!file.getParentFile().exists()){
                                    file.getParentFile().mkdirs();  
                                }
                                file.createNewFile();
                            }catch(Exception e){
                            }
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buf = new byte[2048];
                        int len = 0;
                        // contentLength is -1 when the server gives no length. It is set before
                        // downloadStart is posted, so onStart reads it.
                        request.setContentLength(response.body().contentLength());
                        delivery.deliver(request, "downloadStart");
                        try {
                            // Each read passes through ProgressBody and posts downloadProgress;
                            // the final read returning -1 posts downloadCompleted.
                            while ((len = inputStream.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    } catch (Exception e) {
                        // Any read, write or file error posts downloadFail; events posted earlier,
                        // such as downloadStart, have already been queued.
                        delivery.deliver(request, "downloadFail");
                    } finally {
                        // Closing the response releases the connection even when writing failed.
                        response.close();
                    }
                }
                
            });

        } catch (Exception e) {
            // Setup errors, such as an invalid url rejected by Request.Builder, post downloadFail
            // instead of propagating.
            delivery.deliver(request, "downloadFail");
        }
    }

    /**
     * The shared client is reused only when its connectTimeoutMillis() equals request.timeout; otherwise a derived
     * client applies the timeout in TimeUnit.SECONDS.
     */
    private static void doGet(HttpRequest request) throws Exception {
        if(getClient().connectTimeoutMillis()!=request.timeout){
            runGet(getClient().newBuilder().connectTimeout(request.timeout,TimeUnit.SECONDS).build(), request);
        }else{
            runGet(getClient(), request);
        }
    }
    
    private static void doPost(HttpRequest request) throws Exception {
        if(getClient().connectTimeoutMillis()!=request.timeout){
            runPost(getClient().newBuilder().connectTimeout(request.timeout,TimeUnit.SECONDS).build(), request);
        }else{
            runPost(getClient(), request);
        }
    }

    private static void runGet(OkHttpClient client, HttpRequest request) throws Exception {
        if (request.async) {
            getInBackground(client, request);
        } else {
            getAsync(client, request);
        }
    }

    private static void runPost(OkHttpClient client, HttpRequest request) throws Exception {
        if (request.async) {
            getInBackgroundForced(client, request);
        } else {
            getAsyncForced(client, request);
        }
    }

    /**
     * Keys and values are turned into strings with + "", so null becomes "null". A null or empty
     * map yields an empty form body.
     */
    private static RequestBody buildFormBody(HttpRequest request) {
        final FormBody.Builder builder = new FormBody.Builder();
        if (request.params != null && !request.params.isEmpty()) {
            for (Map.Entry<Object, Object> entry : request.getParams().entrySet()) {
                builder.add(entry.getKey() + "", entry.getValue() + "");
            }
        }
        return builder.build();
    }

    public static final MediaType MEDIA_TYPE = MediaType.parse("text/x-markdown; charset=utf-8");
    
    
    /**
     * Headers.of replaces the builder's headers, and the tag is attached so cancel can match it.
     */
    private static Request buildRequest(HttpRequest request,boolean isPost){
        Request.Builder builder = new Request.Builder();
        builder.tag((Object) request.tag).url(request.getUrl());
        if(request.headers!=null){
            builder.headers(Headers.of(request.headers));
        }
        if(isPost){
            // noCache false adds CacheControl.FORCE_NETWORK; true leaves the builder's default.
            if(request.noCache){
                builder.post(buildFormBody(request));
            }else{
                builder.post(buildFormBody(request)).cacheControl(CacheControl.FORCE_NETWORK);
            }
        }else{
            // For GET too, noCache true leaves cache control unset.
            if(!request.noCache) {
                builder.cacheControl(CacheControl.FORCE_NETWORK);
            }
        }
        return builder.build();
    }
    
    
    /**
     * Scans both call lists of the shared client's dispatcher and cancels every call whose request
     * tag() equals tag.
     */
    public static void cancel(String tag) {
        // Queued calls are checked first, then running ones. Calls from derived clients share this
        // dispatcher, so they are found as well.
        Iterator<okhttp3.Call> iterator = getClient().dispatcher().queuedCalls().iterator();
        while (iterator.hasNext()) {
            okhttp3.Call call = iterator.next();
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }

        iterator = getClient().dispatcher().runningCalls().iterator();
        while (iterator.hasNext()) {
            okhttp3.Call call = iterator.next();
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
    }

    /**
     * Delegates content type and length to the wrapped body and counts bytes as its source is
     * read.
     */
    private static class ProgressBody extends ResponseBody {
        private ResponseBody responseBody;
        private HttpRequest request;
        private ProgressListener listener ;
        private okio.BufferedSource bufferedSource ;

        private ProgressBody(ResponseBody responseBody,HttpRequest request,ProgressListener listener) {
            this.responseBody = responseBody;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public okio.BufferedSource source() {
            // Created once, so every reader of this body goes through the same counting wrapper.
            if (null == bufferedSource) {
                bufferedSource = okio.Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private okio.Source wrapSource(okio.Source source) {
            okio.ForwardingSource progressSource = new okio.ForwardingSource(source) {
                // The running total is kept for each wrapped source; the end-of-stream -1 adds
                // nothing.
                long totalBytesRead = 0L;

                @Override
                public long read(okio.Buffer sink, long byteCount)
                        throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // Example: reads of 8192 then 3000 bytes give totals 8192 and 11192, then a -1
                    // read posts downloadCompleted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (bytesRead == -1) {
                        delivery.deliver(request, "downloadCompleted");
                    } else {
                        // The values are stored on the request rather than in the event, so
                        // onProgress reports what the fields hold when the main thread runs it.
                        request.setContentLength(responseBody.contentLength());
                        request.setBytesRead(totalBytesRead);
                        delivery.deliver(request, "downloadProgress");
                    }
                    return bytesRead;
                }
            };
            return progressSource;
        }
    }
    
    
}
