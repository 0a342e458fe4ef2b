/*
 * Holds the parameters for starting push services and is built from a PushInitBeanBuilder. The
 * constructor is package-private, so code outside this package gets an instance only through
 * build(). The builder gathers flags, app identity and user fields with defaults, build()
 * validates them, and the constructor copies every builder field across. Flags, app identity,
 * imei, userType and keepAlive are final, while uid, token and the profile fields stay writable
 * through setters after building.
 */
package com.eldabex.app.lib.newpush.pushlib.core.bean;

import com.ralsario.imsdk.data.core.constant.AppCodeEnum;

import java.io.Serializable;

/**
 * Describe: 初始化推送服务的所需参数的封装类
 */

public class PushInitBean implements Serializable {

    //推送业务
    final boolean isInitTcp;
    //个推业务
    final boolean isInitIgexin;
    final String appVersion;
    final AppCodeEnum appCode;
    final boolean isOnline;
    //推送基本参数
    private long uid;
    private String token;
    final String imei;
    final String userType;
    final boolean isKeepAlive;

    /**
     * The builder has no public setter for testUrl, so a bean built through its API starts with
     * null here until setTestUrl is called.
     */
    private String testUrl;
    private String headUrl;
    private String nickName;
    private String uName;


    public boolean isInitTcp() {
        return isInitTcp;
    }

    public boolean isInitIgexin() {
        return isInitIgexin;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public AppCodeEnum getAppCode() {
        return appCode;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getImei() {
        return imei;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isKeepAlive() {
        return isKeepAlive;
    }

    /**
     * The push services treat a uid of 0 as unset and read a stored uid instead, so setting 0 here
     * has that same effect.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    /**
     * Copies each builder field as is. All checks live in build(), so same-package code that calls
     * this directly bypasses them.
     */
    PushInitBean(PushInitBeanBuilder builder) {
        this.isInitTcp = builder.initTcp;
        this.isInitIgexin = builder.initIgexin;
        this.appVersion = builder.appVersion;
        this.appCode = builder.appCode;
        this.isOnline = builder.online;
        this.uid = builder.uid;
        this.token = builder.token;
        this.imei = builder.imei;
        this.userType = builder.userType;
        this.isKeepAlive = builder.keepAlive;
        this.testUrl = builder.testUrl;
        this.headUrl = builder.headUrl;
        this.nickName = builder.nickName;
        this.uName = builder.uName;
    }

    /**
     * Chainable builder: each setter stores one value and returns this, so calls may come in any
     * order and a repeated call keeps the last value.
     */
    public static class PushInitBeanBuilder {
        //推送业务
        boolean initTcp;
        //个推业务
        boolean initIgexin;
        String appVersion;
        AppCodeEnum appCode;
        /**
         * Defaults to true. An init bean with online false makes the push services send acks to
         * the test endpoint.
         */
        boolean online = true;
        //推送用户基本信息参数
        long uid;
        String token;
        String imei;
        /**
         * Defaults to "2", so TCP initialisation passes its userType check unless null is set
         * explicitly.
         */
        String userType = "2";
        boolean keepAlive = true;

        String testUrl;
        String headUrl;
        String nickName;
        String uName;

        public PushInitBeanBuilder setInitTcp(boolean initTcp) {
            this.initTcp = initTcp;
            return this;
        }

        public PushInitBeanBuilder setInitIgexin(boolean initIgexin) {
            this.initIgexin = initIgexin;
            return this;
        }

        public PushInitBeanBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public PushInitBeanBuilder setAppCode(AppCodeEnum appCode) {
            this.appCode = appCode;
            return this;
        }

        public PushInitBeanBuilder setOnline(boolean online) {
            this.online = online;
            return this;
        }

        public PushInitBeanBuilder setUid3(long uid) {
            this.uid = uid;
            return this;
        }

        public PushInitBeanBuilder setToken3(String token) {
            this.token = token;
            return this;
        }

        public PushInitBeanBuilder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public PushInitBeanBuilder setUserType(String userType) {
            this.userType = userType;
            return this;
        }

        public PushInitBeanBuilder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public PushInitBeanBuilder setHeadUrl2(String headUrl) {
            this.headUrl = headUrl;
            return this;
        }

        public PushInitBeanBuilder setNickName2(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public PushInitBeanBuilder setUName(String uName) {
            this.uName = uName;
            return this;
        }

        /**
         * Checks imei in every case, then checks userType, appCode and appVersion only when
         * initTcp is true. The first null throws IllegalStateException and nothing is built. Only
         * null is rejected, so empty strings pass. Example: initTcp false with imei set and
         * appCode null builds fine, while initTcp true with the same values fails on appCode.
         */
        public PushInitBean build() throws Exception {
            if (imei == null) {
                throw new IllegalStateException("imei == null");
            }
            if (initTcp) {
                if (userType == null) {
                    throw new IllegalStateException("userType == 0");
                }
                if (appCode == null) {
                    throw new IllegalStateException("appCode == null");
                }
                if (appVersion == null) {
                    throw new IllegalStateException("appVersion == null");
                }
            }
            return new PushInitBean(this);
        }
    }
}
