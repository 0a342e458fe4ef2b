/*
 * Holds the dialog texts supplied by the host app, with every field optional. DialogTextResolver
 * copies all of them and replaces any null or empty value with a library string resource. The
 * three setters return this, so calls can be chained, for example new
 * DialogTexts().setSureText("OK").setCancelLaterText("Later").
 */
package com.ralsario.updatelib;

/**
 * 更新的UI文本提示信息
 */
public class DialogTexts {

    /**
     * DialogTextResolver passes this through with no default, unlike the other texts.
     */
    private String rawText;
    /**
     * 通用确定按钮
     */
    private String sureText;

    /**
     * 取消按钮
     */
    private String cancelLaterText;

    /**
     * 确定，立即更新按钮
     */
    private String sureUpdateText;
    /**
     * 更新提示标题
     */
    private String updateTitleText;
    /**
     * 取消按钮
     */
    private String cancelNormalText;

    /**
     * 知道了按钮
     */
    private String sureKnowText;

    /**
     * 通用确定按钮
     */
    private String sureNormalText;

    private String fallbackText;

    /**
     * 下载失败重试
     */
    private String downloadFailureText;

    /**
     * 网络提示标题
     */
    private String networkRemindTitle;
    /**
     * 网络不可用信息
     */
    private String noNetworkText;

    /**
     * 非WIFI网络提示
     */
    private String nowifiContentText;

    /**
     * sdcard信息
     */
    private String sdcardContentText;

    /**
     * sdcard标题
     */
    private String sdcardTitleText;

    /**
     * 网络不安全提示
     */
    private String networkUnsafeContent;

    /**
     * 已下载安装包提示
     */
    private String hasApkContent;

    /**
     * 获取原始文本信息
     */
    public String getRawText() {
        return rawText;
    }

    /**
     * Null or empty here makes DialogTextResolver use the updatelib_dialog_btn_sure_normal
     * resource.
     */
    public String getSureText() {
        return sureText;
    }

    /**
     * 设置通用确定按钮，可选
     */
    public DialogTexts setSureText(String sureText) {
        // An empty string is treated the same as null by the resolver, so passing "" restores the
        // default text.
        this.sureText = sureText;
        return this;
    }

    /**
     * 设置取消按钮，可选
     */
    public DialogTexts setCancelLaterText(String cancelLaterText) {
        // Read by DialogTextResolver.getCancelLaterText, which falls back to
        // updatelib_dialog_btn_cancel_later when this is empty.
        this.cancelLaterText = cancelLaterText;
        return this;
    }

    /**
     * 设置确定，立即更新按钮 可选
     */
    public DialogTexts setSureUpdateText(String sureUpdateText) {
        // Read by DialogTextResolver.getSureUpdateText, which falls back to
        // updatelib_dialog_btn_sure_update when this is empty.
        this.sureUpdateText = sureUpdateText;
        return this;
    }

    public String getUpdateTitleText() {
        return updateTitleText;
    }

    public String getCancelNormalText() {
        return cancelNormalText;
    }

    public String getSureKnowText() {
        return sureKnowText;
    }

    public String getSureNormalText() {
        return sureNormalText;
    }

    /**
     * The value DialogTextResolver copies into its own fallbackText field.
     */
    public String getFallbackText() {
        return fallbackText;
    }

    public String getDownloadFailureText() {
        return downloadFailureText;
    }

    public String getNetworkRemindTitle() {
        return networkRemindTitle;
    }

    public String getNoNetworkText() {
        return noNetworkText;
    }

    public String getNowifiContentText() {
        return nowifiContentText;
    }

    public String getSdcardContentText() {
        return sdcardContentText;
    }

    public String getSdcardTitleText() {
        return sdcardTitleText;
    }

    public String getNetworkUnsafeContent() {
        return networkUnsafeContent;
    }

    public String getHasApkContent() {
        return hasApkContent;
    }

    public String getCancelLaterText() {
        return cancelLaterText;
    }

    public String getSureUpdateText() {
        return sureUpdateText;
    }
}
