/*
 * Holds one response payload, a DataBean of account figures, link strings, counters and flags, on
 * top of whatever BaseBean carries; getData returns what setData last stored. The nested DataBean
 * is a plain value holder. Its getters return exactly what was last set, with no validation,
 * copying or defaults beyond Java's own: null for each String and 0 for each int. DataBean
 * implements Serializable, and every field it declares is a String or an int, so the whole holder
 * can be written with Java serialization.
 */
package com.eldabex.app.protocol.user.domain.bean.mine;

import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

import java.io.Serializable;

public class MineDataBean extends BaseBean {

    /**
     * Null until setData is called, and getData does not create one, so callers must check for
     * null before reading any field of the payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be built, filled and serialized without any outer
     * MineDataBean instance.
     */
    public static class DataBean implements Serializable {

        /**
         * balance and creditamount are kept as text while bonuspoint is an int, so the two amounts
         * need parsing before any arithmetic, and an unset amount stays null rather than 0.
         */
        private String balance;
        private int bonuspoint;
        private String creditamount;
        private String membershipLevel;
        private String membershipURL;
        private String driverJoinUrl;
        private String navigationtitle;
        /**
         * An int rather than a boolean, so which values count as on is decided by the code that
         * reads it; an unset flag reads as 0.
         */
        private int showFavoriteDriverFlag;
        private String upgradeBidUserUrl;

        private int usertype;
        private int servicingOrderNumber;
        /**
         * 积分商城页面URL
         */
        private String integralShopURL;
        /**
         * Starts at 0, so an unset count cannot be told apart from a real count of zero.
         */
        private int unreadMsgCount;
        private String unreadStyle;
        private String msgTypePageUrl;

        public String getMembershipLevel() {
            return membershipLevel;
        }

        public void setMembershipLevel(String membershipLevel) {
            this.membershipLevel = membershipLevel;
        }

        public String getMembershipURL() {
            return membershipURL;
        }

        public void setMembershipURL(String membershipURL) {
            this.membershipURL = membershipURL;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getBonuspoint() {
            return bonuspoint;
        }

        public void setBonuspoint(int bonuspoint) {
            this.bonuspoint = bonuspoint;
        }

        public String getCreditamount() {
            return creditamount;
        }

        public void setCreditamount(String creditamount) {
            this.creditamount = creditamount;
        }

        /**
         * Declared among the methods but still an ordinary instance field of DataBean, defaulting
         * to 0 like the other int fields.
         */
        private int discountCount;

        public int getDiscountCount() {
            return discountCount;
        }

        public void setDiscountCount(int discountCount) {
            this.discountCount = discountCount;
        }

        public String getDriverJoinUrl() {
            return driverJoinUrl;
        }

        public void setDriverJoinUrl(String driverJoinUrl) {
            this.driverJoinUrl = driverJoinUrl;
        }

        public String getNavigationtitle() {
            return navigationtitle;
        }

        public void setNavigationtitle(String navigationtitle) {
            this.navigationtitle = navigationtitle;
        }

        public int getShowFavoriteDriverFlag() {
            return showFavoriteDriverFlag;
        }

        public void setShowFavoriteDriverFlag(int showFavoriteDriverFlag) {
            this.showFavoriteDriverFlag = showFavoriteDriverFlag;
        }

        public String getUpgradeBidUserUrl() {
            return upgradeBidUserUrl;
        }

        public void setUpgradeBidUserUrl(String upgradeBidUserUrl) {
            this.upgradeBidUserUrl = upgradeBidUserUrl;
        }

        public int getUsertype() {
            return usertype;
        }

        public void setUsertype(int usertype) {
            this.usertype = usertype;
        }

        public int getServicingOrderNumber() {
            return servicingOrderNumber;
        }

        public void setServicingOrderNumber(int servicingOrderNumber) {
            this.servicingOrderNumber = servicingOrderNumber;
        }

        public String getIntegralShopURL() {
            return integralShopURL;
        }

        public void setIntegralShopURL(String integralShopURL) {
            this.integralShopURL = integralShopURL;
        }

        public int getUnreadMsgCount() {
            return unreadMsgCount;
        }

        public void setUnreadMsgCount(int unreadMsgCount) {
            this.unreadMsgCount = unreadMsgCount;
        }

        public String getUnreadStyle() {
            return unreadStyle;
        }

        public void setUnreadStyle(String unreadStyle) {
            this.unreadStyle = unreadStyle;
        }

        public String getMsgTypePageUrl() {
            return msgTypePageUrl;
        }

        public void setMsgTypePageUrl(String msgTypePageUrl) {
            this.msgTypePageUrl = msgTypePageUrl;
        }
    }
}
