/*
 * Holds one HTTP call's settings and routes its outcome to client callbacks. HttpUtil reads these
 * fields to build the okhttp request and stores the callbacks or progress listener on it. It later
 * hands each response body or download event string to deliverResult through the main-thread
 * delivery. When a progress listener is set, every delivered string is treated as a download
 * event; otherwise it is a response body, optionally parsed into the model's class.
 */
package com.ralsario.lib.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import org.json.JSONException;

public class HttpRequest {

    protected ProgressListener progressListener;

    protected String url;

    /**
     * getUrl appends these to the query string of every request, and HttpUtil also sends them as
     * form fields for posts.
     */
    protected Map<Object, Object> params;

    protected Map<String,String> headers;

    /**
     * Set as the okhttp request tag; HttpUtil.cancel matches calls by equals on it.
     */
    protected String tag;

    protected SuccessCallback successCallback;

    protected ErrorCallback errorCallback;

    /**
     * In HttpUtil, true runs a blocking call on a new thread and false enqueues it on okhttp's
     * dispatcher.
     */
    protected boolean async = false;

    /**
     * HttpUtil compares this with the client's connectTimeoutMillis() and applies it in TimeUnit.SECONDS.
     */
    protected long timeout = 10*1000;

    /**
     * Read only by HttpUtil.buildRequest, which forces a network fetch unless this is true.
     */
    protected boolean noCache = false;

    /**
     * Download destination that HttpUtil.downloadFile writes the body to.
     */
    protected String filePath ;

    protected Body body ;

    /**
     * A prototype instance: only its runtime class is used to parse a response, after which this
     * field holds the parsed result.
     */
    protected Object model;

    /**
     * Set by HttpUtil during a download and read by deliverResult for onStart and onProgress.
     */
    private long contentLength;

    private long bytesRead;

    public HttpRequest() {

    }


    /**
     * Copies the builder's values; noCache stays false, and callbacks and progressListener stay
     * null until HttpUtil sets them.
     */
    public HttpRequest(Builder builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.headers = builder.headers;
        this.tag = builder.tag;
        this.timeout = builder.timeout;
        this.async = builder.async;
        this.body = builder.body;
        this.filePath = builder.filePath;
        this.model = builder.model;
    }

    
    public void setContentLength(long contentLength){
        this.contentLength = contentLength;
    }
    
    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public SuccessCallback getSuccessCallback() {
        return successCallback;
    }



    public void setSuccessCallback(SuccessCallback successCallback) {
        this.successCallback = successCallback;
    }



    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }



    /**
     * Each call appends params to the stored url without changing it.
     */
    public String getUrl() {
        if(params!=null){
            return UrlUtil.appendParams(url, params);
        }
        return url;
    }



    public Map<Object, Object> getParams() {
        return params;
    }



    public void deliverResult(String response){
        try{
            // A set listener takes every string; a string that matches none of the four event
            // names is dropped.
            if(progressListener!=null){
                if("downloadCompleted".equals(response)){
                    progressListener.onCompleted();
                }else if("downloadStart".equals(response)){
                    // HttpUtil sets contentLength just before posting downloadStart, so onStart
                    // sees the body length, or -1 if unknown.
                    progressListener.onStart(contentLength);
                }else if("downloadFail".equals(response)){
                    progressListener.onFail();
                }else if("downloadProgress".equals(response)){
                    progressListener.onProgress(bytesRead, contentLength);
                }
            }else{
                // A null response or a missing successCallback reports "Request failed" instead,
                // when an errorCallback exists.
                if(successCallback!=null&&response!=null){
                    //如果结果正确，就返回对象给客户端；如果不正确，那么就把结果作为string抛回去
                    try{
                        // The parsed object replaces model but keeps its class, so later
                        // deliveries parse into the same type.
                        if(model!=null){
                            model = parseResult(response);
                            successCallback.onSuccess(model);
                        }else{
                            successCallback.onSuccess(response);
                        }
                    }catch(Exception e){
                        // Reached on a parse failure or when onSuccess itself throws; the raw
                        // string is sent, and if that call also throws, onSuccess gets null.
                        try{
                            successCallback.onSuccess(response);
                        }catch(Exception oe){
                            successCallback.onSuccess(null);
                        }
                    }
                }else{
                    if(errorCallback!=null){
                        errorCallback.onError("Request failed");
                    }
                }
            }
        }catch(Exception e){
            // Catches anything escaping the branches above, such as an exception from a listener
            // or from onSuccess(null).
            if(errorCallback!=null){
                errorCallback.onError("Request failed");
            }  
        }
    }


    /**
     * Sends the exception's message, which may itself be null; a null exception sends "Request
     * failed". Nothing happens without an errorCallback.
     */
    public void deliverError(Exception e){
        if(errorCallback!=null){
            if(e!=null){
                errorCallback.onError(e.getMessage());
            }else{
                errorCallback.onError("Request failed");
            }
        }
    }

    /**
     * Builds a new Gson per call and needs model to be non-null for getClass(). Pretty printing
     * and serializeNulls affect serialization only, not this parse.
     */
    protected Object parseResult(String json) throws JSONException{
        Gson gson =  new GsonBuilder()
        .setPrettyPrinting()
        .serializeNulls()
        .create();

        return gson.fromJson(json, model.getClass());
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }



    /**
     * setUrl rejects null at once and build rejects a url that was never set, so every built
     * request has a non-null url.
     */
    public static class Builder{
        private String url;
        private Map<Object, Object> params;
        private Map<String,String> headers;
        private String tag;
        private boolean async = false;
        private long timeout = 10*1000;
        private String filePath;
        private Body body;
        private Object model;
        private boolean noCache = false;

        public Builder setUrl(String url){
            if(url==null){
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }

        public Builder setParams(Map<Object, Object> params){
            this.params = params;
            return this;
        }


        public Builder setHeaders(Map<String,String> headers){
            this.headers = headers;
            return this;
        }


        public Builder setTag(String tag){
            this.tag = tag;
            return this;
        }

        public Builder setTimeout(long timeout){
            this.timeout = timeout;
            return this;
        }

        public Builder setFilePath(String filePath){
            this.filePath = filePath;
            return this;
        }

        public HttpRequest build(){
            if(this.url==null){
                throw new IllegalStateException("url == null");
            }
            return new HttpRequest(this);
        }

    }


}
