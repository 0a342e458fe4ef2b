/*
 * An update options singleton that layers its own values over UpdateConfig. updateInfo,
 * appContext, configBean and serverBean are copied from UpdateConfig the first time their getter
 * finds them null, and channel when it is empty. Once such a field is filled, later changes in
 * UpdateConfig no longer reach it. getUrl, getTimeout and getRequestType read UpdateConfig on
 * every call. context, the callbacks, the beans and extra hold only what was set here. release()
 * clears context and the static instance.
 */
package com.ralsario.updatelib;

import android.content.Context;
import android.text.TextUtils;

import com.ralsario.updatelib.bean.DownloadInfo;
import com.ralsario.updatelib.bean.RequestParams;
import com.ralsario.updatelib.bean.RequestType;
import com.ralsario.updatelib.bean.UpdateInfo;
import com.ralsario.updatelib.bean.UpdateInfoParser;
import com.ralsario.updatelib.callback.DownloadCallback;
import com.ralsario.updatelib.callback.ProgressCallback;
import com.ralsario.updatelib.utlis.ReleaseHelper;

/**
 * 更新升级的选项，未设置的项取自 UpdateConfig
 */
public class UpdateOptions implements ReleaseHelper.Releasable{

    private UpdateOptions() {}

    /**临时context*/
    private Context context;

    /**文本*/
    private DialogTexts updateInfo;

    /**请求URL*/
    private String url;

    /**请求回调*/
    private DownloadCallback callback;

    /**单独的下载回调，允许为空*/
    private ProgressCallback downloadListener;

    /**请求包信息*/
    private DownloadInfo updateBean;

    private UpdateInfo requestBean;

    /**
     * 请求参数
     */
    private RequestParams serverBean;

    /**
     * 渠道相关配置
     */
    private UpdateInfoParser configBean;

    /**全局Context*/
    private Context appContext;

    public Context getContext() {
        return context;
    }

    public UpdateOptions setContext(Context context) {
        this.context = context;
        return this;
    }

    public DialogTexts getUpdateInfo() {
        // Cached on first use. If UpdateConfig has no texts yet, this stays null and is read again
        // on the next call.
        if(updateInfo == null) {
            updateInfo = UpdateConfig.getInstance().getUpdateInfo();
        }
        return updateInfo;
    }

    public String getUrl() {
        // Always overwritten from UpdateConfig, so the current global URL wins over any earlier
        // value.
        url = UpdateConfig.getInstance().getUrl();
        return url;
    }

    public DownloadInfo getUpdateBean() {
        return updateBean;
    }

    public UpdateOptions setUpdateBean(DownloadInfo updateBean) {
        this.updateBean = updateBean;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public UpdateOptions setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public UpdateInfo getRequestBean() {
        return requestBean;
    }

    public UpdateOptions setRequestBean(UpdateInfo requestBean) {
        this.requestBean = requestBean;
        return this;
    }

    public Context getAppContext() {
        // appContext falls back to the UpdateConfig context. context, by contrast, holds only what
        // setContext was given.
        if(appContext == null) {
           appContext = UpdateConfig.getInstance().getContext();
        }
        return appContext;
    }

    public ProgressCallback getDownloadListener() {
        return downloadListener;
    }

    public UpdateInfoParser getConfigBean() {
        if(configBean == null) {
            // Copied once from UpdateConfig while null. After that, this object keeps its own
            // reference.
            configBean = UpdateConfig.getInstance().getConfigBean();
        }
        return configBean;
    }

    /**
     * 判断更新是否开启
     */
    public boolean isEnabled() {
        // Not linked to UpdateConfig.isEnabled. Each holds its own flag, and both default to
        // false.
        return enabled;
    }

    /**
     * 标识更新开启
     */
    public UpdateOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public RequestParams getServerBean() {
        if(serverBean == null) {
            // Same lazy copy as configBean: filled from UpdateConfig only while null.
            serverBean = UpdateConfig.getInstance().getServerBean();
        }
        return serverBean;
    }

    public int getTimeout() {
        // Delegates every call, so an unset timeout reads as 10 from UpdateConfig.
        return UpdateConfig.getInstance().getTimeout();
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public UpdateOptions setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public UpdateOptions setDownloadListener(ProgressCallback downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }




    public String getChannel() {
        // Unlike the null checks above, an empty channel string also triggers the UpdateConfig
        // fallback.
        if(TextUtils.isEmpty(channel)) {
            channel = UpdateConfig.getInstance().getChannel();
        }
        return channel;
    }

    private String channel;

    private String extra;

    private boolean enabled = false;

    public RequestType getRequestType() {
        RequestType type = UpdateConfig.getInstance().getRequestType();
        // Maps null or GET to GET, so callers always get POST or GET.
        return type == RequestType.POST ? RequestType.POST : RequestType.GET;
    }

    private static UpdateOptions instance;

    public static UpdateOptions getInstance() {
        if(instance == null) {
            instance = new UpdateOptions();
        }
        return instance;
    }

    @Override
    public void release() {
        // Nulls context and the static instance. The next getInstance() starts with every field
        // unset, while the old object keeps its other values.
        this.context = null;
        instance = null;
    }
}
