/*
 * A lazily created, process-wide singleton holding the default update settings: context, URL,
 * channel, timeout, request type, dialog texts, request params and parser. UpdateOptions reads
 * these whenever its own value is unset. Most setters return this for chaining. setEnabled and
 * setContext return nothing. release() drops the static reference, so the next getInstance()
 * builds a fresh object with every field back at its default.
 */
package com.ralsario.updatelib;

import android.content.Context;

import com.ralsario.updatelib.bean.RequestParams;
import com.ralsario.updatelib.bean.RequestType;
import com.ralsario.updatelib.bean.UpdateInfoParser;
import com.ralsario.updatelib.utlis.ReleaseHelper;

/**
 * 更新默认配置信息
 */
public class UpdateConfig implements ReleaseHelper.Releasable{

    private UpdateConfig() {}

    private static UpdateConfig instance;

    /**
     * Defaults to false. It is separate from UpdateOptions.enabled, which has its own default.
     */
    private boolean enabled = false;

    /**
     * 返回是否启动升级更新
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置启用或不启用更新
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public DialogTexts getUpdateInfo() {
        return updateInfo;
    }

    /**
     * 如果不设置，则使用默认的文本提示信息
     */
    public UpdateConfig setUpdateInfo(DialogTexts updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public UpdateConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getChannel() {
        return channel;
    }

    public UpdateConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    //默认参数
    private Context context;
    private String url;
    private String channel;
    //未设置时为十秒超时
    private int timeout;
    //未设置时使用GET请求
    private RequestType requestType;
    private DialogTexts updateInfo;
    /**
     * 请求参数
     */
    private RequestParams serverBean;

    public int getTimeout() {
        // An unset timeout (0) becomes 10. Negative values are returned unchanged.
        return timeout == 0 ? 10 : timeout;
    }

    public RequestParams getServerBean() {
        return serverBean;
    }

    public UpdateConfig setServerBean(RequestParams bean) {
        this.serverBean = bean;
        return this;
    }

    /**
     * 渠道相关配置
     */
    private UpdateInfoParser configBean;

    public UpdateInfoParser getConfigBean() {
        return configBean;
    }

    public UpdateConfig setConfigBean(UpdateInfoParser configBean) {
        this.configBean = configBean;
        return this;
    }

    public static UpdateConfig getInstance() {
        if(instance == null) {
            instance = new UpdateConfig();
        }
        return instance;
    }

    public RequestType getRequestType() {
        // Returns the raw value, which may be null. UpdateOptions.getRequestType turns anything
        // other than POST into GET.
        return requestType;
    }

    /**
     * @param requestType 如果非POST请求方式，则使用默认GET方式
     */
    public UpdateConfig setRequestType(RequestType requestType) {
        this.requestType = requestType;
        return this;
    }

    @Override
    public void release() {
        // Clears only the static field. Code still holding the old object keeps it and its values.
        instance = null;
    }
}
