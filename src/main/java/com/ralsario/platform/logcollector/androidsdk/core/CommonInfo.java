package com.ralsario.platform.logcollector.androidsdk.core;

import com.ralsario.platform.logcollector.androidsdk.model.LogHeader;
import com.ralsario.platform.logcollector.androidsdk.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 公共参数：写在每个日志文件的开头
 */
public class CommonInfo {

    private static final CommonInfo instance = new CommonInfo();

    private String commonInfo = "";

    public static CommonInfo getInstance() {
        return instance;
    }

    public synchronized void collectCommonInfo(LogHeader header) {
        Map<String, String> kvs = new LinkedHashMap<String, String>();
        kvs.put("log_id", header.getLogId());
        kvs.put("device_id", header.getDeviceId());
        kvs.put("pseudo_device_id", header.getPseudoDeviceId());
        kvs.put("user_id", header.userId);
        kvs.put("app_id", header.getAppId());
        kvs.put("app_key", header.getAppKey());
        kvs.put("os", header.getOsName());
        kvs.put("os_version", header.getOsVersion());
        kvs.put("model", header.getModel());
        kvs.put("res", header.getScreenSize());
        kvs.put("user_agent", header.getUserAgent());
        kvs.put("channel_id", header.getAppChannel());
        kvs.put("city_code", header.getCityCode());
        kvs.put("city_id_select", header.getUserPhone());
        kvs.put("sdk_ver", header.getSdkVersion());
        kvs.put("sdk_token", header.getSdkToken());
        kvs.put("log_file_path", header.getLogFilePath());
        StringBuilder builder = new StringBuilder("EXAMPLE_APP_LOGCOLLECTOR_SDK_COMMONLOGINFO_START_SIGN \u0001");
        for (Map.Entry<String, String> entry : kvs.entrySet()) {
            String value = StringUtils.isEmpty(entry.getValue()) ? "-" : entry.getValue();
            builder.append(entry.getKey()).append("=").append(value).append(" \u0001");
        }
        commonInfo = builder.append("\r\n").toString();
    }

    public synchronized String getCommonInfo() {
        return commonInfo;
    }
}
