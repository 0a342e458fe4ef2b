/*
 * Serializable, getter-only configuration holding two id/key credential pairs, clause names and
 * URLs, UI text, resource ids and a debug flag, built through the nested Builder. Callers chain
 * Builder setters, each of which returns the same Builder, and then call build(), which validates
 * the required fields and passes itself to the constructor. The constructor copies every Builder
 * field unchanged, and the bean has no setters, so values cannot change after construction. The
 * ShanYan credentials are required only when useShanYan is true.
 */
package com.eldabex.lib.quicklogin.bean;

import java.io.Serializable;

public class QuickLoginInitBean implements Serializable {

    private String appChinaMobileId;
    private String appChinaMobileKey;
    private String appShanYanId;
    private String appShanYanKey;
    /**
     * Boxed Boolean, unlike isDebug; the Builder defaults it to false.
     */
    private Boolean useShanYan;

    private String clauseOneName;
    private String clauseOneUrl;
    private String clauseTwoName;
    private String clauseTwoUrl;
    private String iconId;
    private String navReturnImgId;
    private boolean isDebug;
    private String navTitle;
    private String confirmBtText;

    /**
     * Copies each Builder field without checks; validation happens only in Builder.build(), so
     * constructing directly from a Builder skips it.
     */
    public QuickLoginInitBean(Builder builder) {
        appChinaMobileId = builder.appChinaMobileId;
        appChinaMobileKey = builder.appChinaMobileKey;
        appShanYanId = builder.appShanYanId;
        appShanYanKey = builder.appShanYanKey;
        useShanYan = builder.useShanYan;

        clauseOneName = builder.clauseOneName;
        clauseOneUrl = builder.clauseOneUrl;
        clauseTwoName = builder.clauseTwoName;
        clauseTwoUrl = builder.clauseTwoUrl;
        iconId = builder.iconId;
        navReturnImgId = builder.navReturnImgId;
        isDebug = builder.debug;
        navTitle = builder.navTitle;
        confirmBtText = builder.confirmBtText;
    }

    public String getAppChinaMobileId() {
        return appChinaMobileId;
    }

    public String getAppChinaMobileKey() {
        return appChinaMobileKey;
    }

    public String getAppShanYanId() {
        return appShanYanId;
    }

    public String getAppShanYanKey() {
        return appShanYanKey;
    }

    /**
     * Boxed return; holds whatever setUseShanYan last received, false by default.
     */
    public Boolean getUseShanYan() {
        return useShanYan;
    }

    public String getClauseOneName() {
        return clauseOneName;
    }

    public String getClauseOneUrl() {
        return clauseOneUrl;
    }

    public String getClauseTwoName() {
        return clauseTwoName;
    }

    public String getClauseTwoUrl() {
        return clauseTwoUrl;
    }

    public String getIconId() {
        return iconId;
    }

    public String getNavReturnImgId() {
        return navReturnImgId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public String getConfirmBtText() {
        return confirmBtText;
    }

    /**
     * Mutable, chainable collector; each setter overwrites the previous value, so the last call
     * wins, and nothing is checked until build().
     */
    public static class Builder {
        private String appChinaMobileId;
        private String appChinaMobileKey;
        private String appShanYanId;
        private String appShanYanKey;
        private String clauseOneName;
        private String clauseOneUrl;
        private String clauseTwoName;
        private String clauseTwoUrl;
        private String iconId;
        private String navReturnImgId;
        private String navTitle;
        private String confirmBtText;
        /**
         * Both flags default to false, so the ShanYan credentials are optional unless
         * setUseShanYan(true) is called.
         */
        private boolean debug = false;
        private Boolean useShanYan = false;

        public Builder setAppChinaMobileId(String mAppId) {
            appChinaMobileId = mAppId;
            return this;
        }

        public Builder setAppChinaMobileKey(String mAppKey) {
            appChinaMobileKey = mAppKey;
            return this;
        }

        public Builder setAppShanYanId(String mAppId) {
            appShanYanId = mAppId;
            return this;
        }

        public Builder setAppShanYanKey(String mAppKey) {
            appShanYanKey = mAppKey;
            return this;
        }

        /**
         * Sets the name and URL together, overwriting any earlier pair.
         */
        public Builder setClauseOne(String clauseOneName, String clauseOneUrl) {
            this.clauseOneName = clauseOneName;
            this.clauseOneUrl = clauseOneUrl;
            return this;
        }

        /**
         * The name and URL of the second clause are always set together.
         */
        public Builder setClauseTwo(String clauseTwoName, String clauseTwoUrl) {
            this.clauseTwoName = clauseTwoName;
            this.clauseTwoUrl = clauseTwoUrl;
            return this;
        }

        public Builder setNavTitle(String navTitle) {
            this.navTitle = navTitle;
            return this;
        }

        public Builder setConfirmBtText(String confirmBtText) {
            this.confirmBtText = confirmBtText;
            return this;
        }

        public Builder setUseShanYan(Boolean useShanYan) {
            this.useShanYan = useShanYan;
            return this;
        }

        public Builder setIconId(String iconId) {
            this.iconId = iconId;
            return this;
        }


        public Builder setNavReturnImgId(String navReturnImageUrl) {
            this.navReturnImgId = navReturnImageUrl;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Checks run in a fixed order: appChinaMobileId, appChinaMobileKey, the ShanYan pair, then
         * iconId, and the first missing value throws IllegalStateException. For example, with both
         * mobile values set, useShanYan false and appShanYanId null, the ShanYan checks pass and
         * only a null iconId would fail. Clause, title, button text and nav return image stay
         * optional and may be null.
         */
        public QuickLoginInitBean build() throws Exception {
            if (appChinaMobileId == null) {
                throw new IllegalStateException("QuickLgoin_appChinaMobileId == null");
            }
            if (appChinaMobileKey == null) {
                throw new IllegalStateException("QuickLgoin_appChinaMobileKey == null");
            }

            // The null test comes first, so useShanYan is unboxed only when the id is missing.
            if (appShanYanId == null && useShanYan) {
                throw new IllegalStateException("QuickLgoin_appShanYanId == null");
            }
            if (appShanYanKey == null && useShanYan) {
                throw new IllegalStateException("QuickLgoin_appShanYanKey == null");
            }

            if (iconId == null) {
                throw new IllegalStateException("QuickLgoin_iconId == null");
            }

            // Hands this Builder to the constructor, which copies its current values; later setter
            // calls do not affect the built bean.
            return new QuickLoginInitBean(this);
        }
    }
}
