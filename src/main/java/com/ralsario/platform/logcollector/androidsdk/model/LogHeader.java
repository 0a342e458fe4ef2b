/*
 * Snapshot of device, app and user metadata gathered when a LogHeader is built. The constructor
 * pulls the application context, app code, brand, phone, city and channel from AppState and device
 * facts from DeviceUtils, so later changes to AppState do not reach an existing header. The model,
 * OS version, screen size and user agent lookups fall back to "-" when they throw instead of
 * aborting construction. Afterwards the getters and setters give plain access to the public
 * fields.
 */
package com.ralsario.platform.logcollector.androidsdk.model;

import com.ralsario.platform.logcollector.androidsdk.config.AppState;
import com.ralsario.platform.logcollector.androidsdk.enums.AppEnum;
import com.ralsario.platform.logcollector.androidsdk.utils.DeviceUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.StringUtils;

import java.util.UUID;

public class LogHeader {

    // 32位日志流水号
    public String logId = "";
    public String deviceId = "";
    public String userId = "";
    public String appId = "";
    // 操作系统名称
    public String osName = "";
    // 屏幕信息
    public String screenSize = "";
    public String romInfo = "";
    public String memoryInfo = "";
    public String carrier = "";
    public String osVersion = "";
    /**
     * extraInfo, netType and remarks are never assigned by the constructor and keep their empty
     * default.
     */
    public String extraInfo = "";
    public String netType = "";
    public String appKey = "";
    // 渠道
    public String appChannel = "";
    public String userPhone = "";
    public String userAgent = "";
    public String model = "";
    public String logFilePath = "";
    public String cityCode = "";
    // SDK版本
    public String sdkVersion = "";
    public String remarks = "";
    public String sdkToken = "";
    public String pseudoDeviceId = "";

    public LogHeader(String logFilePath, String sdkToken) {
        setLogFilePath(logFilePath);
        // A null or empty sdkToken leaves the field at its "" default rather than storing null;
        // logFilePath above is stored exactly as given.
        if (StringUtils.isNotEmpty(sdkToken)) {
            setSdkToken(sdkToken);
        }

        // Unlike the guarded lookups below, the device id and pseudo device id calls are not
        // wrapped in try/catch, so an exception from them escapes the constructor.
        setDeviceId(DeviceUtils.getDeviceId(AppState.appContext));
        setRomInfo(deviceId);
        // appCode may hold an AppEnum, whose code is used, or a raw String; any other value,
        // including null, leaves appId as "".
        if (AppState.appCode instanceof AppEnum) {
            setAppId(((AppEnum) AppState.appCode).getCode());
        } else if (AppState.appCode instanceof String) {
            setAppId((String) AppState.appCode);
        }
        setAppKey(AppState.brandCode);
        try {
            // Each guarded lookup writes "-" on any exception so one failing device query does not
            // stop the rest of the header from being filled.
            setModel(DeviceUtils.getModel());
        } catch (Exception e) {
            setModel("-");
        }
        // This version string matches the sdkVer form field that HttpUploader sends with every
        // request.
        setSdkVersion("2.2.4");
        setOsName("Android");
        try {
            setOsVersion(DeviceUtils.getOsVersion());
        } catch (Exception e) {
            setOsVersion("-");
        }
        try {
            // Width and height are joined with "*": for example, 1080 and 2340 give "1080*2340".
            setScreenSize(
                    DeviceUtils.getScreenWidth(AppState.appContext) + "*" + DeviceUtils.getScreenHeight(AppState.appContext));
        } catch (Exception e) {
            setScreenSize("-");
        }
        // A random UUID has 36 characters including 4 hyphens; removing them leaves a 32-character
        // hex id that is new for every header.
        setLogId(UUID.randomUUID().toString().replaceAll("\\-", ""));
        setRomInfo("-");
        setCarrier("-");
        setMemoryInfo(getDeviceId());
        setPseudoDeviceId(DeviceUtils.getPseudoDeviceId());
        try {
            setUserAgent(DeviceUtils.getUserAgent(AppState.appContext));
        } catch (Exception e) {
            setUserAgent("-");
        }
        // Copied from AppState at construction; if AppState still holds its defaults these are
        // empty strings.
        setUserPhone(AppState.userPhone);
        setCityCode(AppState.cityCode);
        setAppChannel(AppState.channel);
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPseudoDeviceId() {
        return pseudoDeviceId;
    }

    public void setPseudoDeviceId(String pseudoDeviceId) {
        this.pseudoDeviceId = pseudoDeviceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public String getRomInfo() {
        return romInfo;
    }

    public void setRomInfo(String romInfo) {
        this.romInfo = romInfo;
    }

    public String getMemoryInfo() {
        return memoryInfo;
    }

    public void setMemoryInfo(String memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }
}
