/*
 * Plain serializable holder of eight public String fields, each mapped by fastjson's @JSONField to
 * a JSON key identical to its field name; it has no methods or validation.
 */
package com.eldabex.lib.quicklogin.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShanYanAuthBean implements Serializable {

    @JSONField(name = "sign")
    public String sign;
    @JSONField(name = "appId")
    public String appId;

    @JSONField(name = "device")
    public String device;
    @JSONField(name = "randoms")
    public String randoms;
    @JSONField(name = "timestamp")
    public String timestamp;
    @JSONField(name = "version")
    public String version;

    @JSONField(name = "accessToken")
    public String accessToken;
    @JSONField(name = "telecom")
    public String telecom;
}
