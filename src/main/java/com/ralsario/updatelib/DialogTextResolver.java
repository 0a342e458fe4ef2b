/*
 * Resolves the text shown in update dialogs. The constructor copies each string from a DialogTexts
 * once. Each getter returns that string, or, when it is null or empty, the matching string
 * resource from this library's R. A null DialogTexts leaves every field null, so every getter
 * falls back to its resource. A null Context turns every fallback into an empty string. getRawText
 * is the only getter with no resource fallback.
 */
package com.ralsario.updatelib;

import android.content.Context;
import android.text.TextUtils;

/**
 * 更新的UI文本提示信息，未设置的文本使用默认资源
 */
public class DialogTextResolver {

    /**
     * Used only by getString for resource lookups and may be null.
     */
    private Context context;
    /**
     * 通用确定按钮，可选
     */
    private String sureText;

    private String rawText;
    /**
     * 取消按钮，可选
     */
    private String cancelLaterText;

    /**
     * 确定，立即更新按钮 可选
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
     * Returned as given, with no default, so it is null when the DialogTexts had none or was null.
     */
    public String getRawText() {
        return rawText;
    }

    /**
     * The strings are copied here, so setters called on the DialogTexts afterwards are not seen by
     * this resolver.
     */
    public DialogTextResolver(DialogTexts texts, Context context) {
        this.context = context;
        if (texts != null) {
            fallbackText = texts.getFallbackText();
            sureNormalText = texts.getSureNormalText();
            cancelNormalText = texts.getCancelNormalText();
            sureKnowText = texts.getSureKnowText();
            sdcardTitleText = texts.getSdcardTitleText();
            sdcardContentText = texts.getSdcardContentText();
            networkRemindTitle = texts.getNetworkRemindTitle();
            noNetworkText = texts.getNoNetworkText();
            networkUnsafeContent = texts.getNetworkUnsafeContent();
            nowifiContentText = texts.getNowifiContentText();
            downloadFailureText = texts.getDownloadFailureText();
            hasApkContent = texts.getHasApkContent();
            updateTitleText = texts.getUpdateTitleText();
            sureUpdateText = texts.getSureUpdateText();
            cancelLaterText = texts.getCancelLaterText();
            sureText = texts.getSureText();
            rawText = texts.getRawText();
        }
    }

    public String getSureText() {
        // Empty and null are treated the same. Example: a sureText of "" returns the
        // updatelib_dialog_btn_sure_normal resource.
        return TextUtils.isEmpty(sureText) ? getString(R.string.updatelib_dialog_btn_sure_normal) : sureText;
    }


    /**
     * Falls back to updatelib_dialog_btn_cancel_later when the caller gave no text.
     */
    public String getCancelLaterText() {
        return TextUtils.isEmpty(cancelLaterText) ? getString(R.string.updatelib_dialog_btn_cancel_later) : cancelLaterText;
    }

    /**
     * Falls back to updatelib_dialog_btn_sure_update when unset.
     */
    public String getSureUpdateText() {
        return TextUtils.isEmpty(sureUpdateText) ? getString(R.string.updatelib_dialog_btn_sure_update) : sureUpdateText;
    }

    public String getUpdateTitleText() {
        return TextUtils.isEmpty(updateTitleText) ? getString(R.string.updatelib_dialog_update_title) : updateTitleText;
    }

    public String getCancelNormalText() {
        return TextUtils.isEmpty(cancelNormalText) ? getString(R.string.updatelib_dialog_btn_cancel_normal) : cancelNormalText;
    }

    public String getSureKnowText() {
        return TextUtils.isEmpty(sureKnowText) ? getString(R.string.updatelib_dialog_btn_sure_know) : sureKnowText;
    }

    public String getSureNormalText() {
        // Uses the same resource as getSureText, so both buttons read the same text unless the
        // caller sets them separately.
        return TextUtils.isEmpty(sureNormalText) ? getString(R.string.updatelib_dialog_btn_sure_normal) : sureNormalText;
    }

    public String getDownloadFailureText() {
        // Falls back to updatelib_dialog_download_failure when unset.
        return TextUtils.isEmpty(downloadFailureText) ? getString(R.string.updatelib_dialog_download_failure) : downloadFailureText;
    }

    public String getNetworkRemindTitle() {
        return TextUtils.isEmpty(networkRemindTitle) ? getString(R.string.updatelib_dialog_network_remind_title) : networkRemindTitle;
    }

    public String getNoNetworkText() {
        return TextUtils.isEmpty(noNetworkText) ? getString(R.string.updatelib_dialog_no_network) : noNetworkText;
    }

    public String getNowifiContentText() {
        // Falls back to updatelib_dialog_network_nowifi_remind_content when unset.
        return TextUtils.isEmpty(nowifiContentText) ? getString(R.string.updatelib_dialog_network_nowifi_remind_content) : nowifiContentText;
    }

    public String getSdcardContentText() {
        return TextUtils.isEmpty(sdcardContentText) ? getString(R.string.updatelib_dialog_sdcard_remind_content) : sdcardContentText;
    }

    public String getSdcardTitleText() {
        return TextUtils.isEmpty(sdcardTitleText) ? getString(R.string.updatelib_dialog_sdcard_remind_title) : sdcardTitleText;
    }

    public String getNetworkUnsafeContent() {
        // Falls back to updatelib_dialog_network_unsafe_remind_content when unset.
        return TextUtils.isEmpty(networkUnsafeContent) ? getString(R.string.updatelib_dialog_network_unsafe_remind_content) : networkUnsafeContent;
    }

    public String getHasApkContent() {
        // Falls back to updatelib_dialog_has_apk_remind_content when unset.
        return TextUtils.isEmpty(hasApkContent) ? getString(R.string.updatelib_dialog_has_apk_remind_content) : hasApkContent;
    }

    /**
     * Shared by every getter above. It gives "" instead of calling into a null Context, so a
     * resolver built without a Context returns empty strings rather than throwing.
     */
    private String getString(int resId) {
        if (context == null)
            return "";
        return context.getString(resId);
    }
}
