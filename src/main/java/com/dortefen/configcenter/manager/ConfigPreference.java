/*
 * Holds the parameters sent with each config request and the database helper that
 * ConfigCenterManager uses. All fields are fixed at construction except cityId, which setCityId
 * replaces when the manager switches city; the next request reads the new value.
 */
package com.dortefen.configcenter.manager;

import com.dortefen.configcenter.db.ConfigCenterDbUtil;

/**
 * 配置中心的请求参数与本地数据库
 */
public class ConfigPreference {
    private String appName;
    private String platform;
    private String appVersion;
    private String cityId;
    private String encryptId;
    private ConfigCenterDbUtil dbUtil;

    public ConfigPreference(String appName, String platform, String appVersion, String cityId, String encryptId, ConfigCenterDbUtil dbUtil) {
        this.appName = appName;
        this.platform = platform;
        this.appVersion = appVersion;
        this.cityId = cityId;
        this.encryptId = encryptId;
        this.dbUtil = dbUtil;
    }

    public String getAppName() {
        return appName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getEncryptId() {
        return encryptId;
    }

    public ConfigCenterDbUtil getDbUtil() {
        return dbUtil;
    }
}
