/*
 * Holds the settings for starting the push channel: flags for the TCP and Igexin paths, the app
 * version and code, the device imei, the user type, keep-alive and online flags, and a uid, token
 * and test URL. Instances are made through the nested Builder, whose build checks the required
 * fields and then copies every builder field in through the package-private constructor. After
 * construction only uid and token can change, through their setters. Every other field is either
 * final or has no setter on the bean.
 */
package com.ralsario.eldabex.pushlib.core.bean;

import com.ralsario.imsdk.data.core.constant.AppCodeEnum;

import java.io.Serializable;

public class PushInitBean implements Serializable {
    final boolean isInitTcp;
    final boolean isInitIgexin;
    final String appVersion;
    final AppCodeEnum appCode;
    final boolean isOnline;
    /**
     * Not final, so setUid can replace the value after build. The token field works the same way
     * through setToken.
     */
    private long uid;
    private String token;
    final String imei;
    final String userType;
    final boolean isKeepAlive;
    /**
     * Can only be set through the Builder, because the bean has a getter for it but no setter.
     */
    private String testUrl;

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

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Package-private, so code outside this package must go through Builder.build, which runs the
     * checks first.
     */
    PushInitBean(Builder builder) {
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
    }


    public static class Builder {
        boolean initTcp;
        boolean initIgexin;
        String appVersion;
        AppCodeEnum appCode;
        /**
         * Defaults used when a setter is never called: online and keepAlive start true and
         * userType starts as "2". The other booleans start false and the other references start
         * null.
         */
        boolean online = true;
        long uid;
        String token;
        String imei;
        String userType = "2";
        boolean keepAlive = true;
        String testUrl;

        public Builder() {
        }

        public Builder setInitTcp(boolean initTcp) {
            this.initTcp = initTcp;
            return this;
        }

        public Builder setInitIgexin(boolean initIgexin) {
            this.initIgexin = initIgexin;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setAppCode(AppCodeEnum appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setOnline(boolean online) {
            this.online = online;
            return this;
        }

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setUserType(String userType) {
            this.userType = userType;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public Builder setTestUrl(String testUrl) {
            this.testUrl = testUrl;
            return this;
        }

        /**
         * imei is required in every case, and the next three checks run only when initTcp is true.
         * For example, a builder with only setImei called builds fine. Adding setInitTcp(true)
         * makes it throw "appCode == null", because userType still holds its non-null default.
         */
        public PushInitBean build() throws Exception {
            if (null == imei) {
                throw new IllegalStateException("imei == null");
            } else if (this.initTcp) {
                if (null == userType) {
                    throw new IllegalStateException("userType == 0");
                } else if (null == appCode) {
                    throw new IllegalStateException("appCode == null");
                } else if (null == appVersion) {
                    throw new IllegalStateException("appVersion == null");
                }
            }

            // Builder fields are read at this point, so later calls on the builder do not change
            // the returned bean.
            return new PushInitBean(this);
        }
    }

}
