/*
 * Carries the details of one available app update: text for the user, version name and code,
 * download address, package file name, checksum, update type, title, save path and whether the
 * update is forced.
 */
package com.ralsario.updatelib.bean;

/**
 * 应用升级信息
 */

public class UpdateInfo {
    // 升级内容
    private String description;
    // 版本号
    private String versionName;
    // 应用下载地址
    private String downloadUrl;
    private String apkName;
    /**
     * Expected checksum of the package, stored exactly as given; nothing in this class verifies
     * it.
     */
    private String md5;
    // 升级类型
    private UpdateType updateType;
    // 升级类型标题
    private String title;
    // versionCode
    private int versionCode;
    // 是否强制更新
    private boolean forceUpdate;

    /**
     * Path where the package is saved, held as a plain string with no check that it exists.
     */
    private String savePath;

    public String getTitle() {
        return title;
    }

    /**
     * The numeric versionCode and the display versionName are separate fields and are not kept in
     * step here.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * The flag is stored as given; nothing in this class ties it to the update type.
     */
    public void setForceUpdate(boolean force) {
        this.forceUpdate = force;
    }
}
