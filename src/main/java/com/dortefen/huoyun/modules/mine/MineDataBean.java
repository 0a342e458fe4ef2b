/*
 * Holds a parsed mine-screen response: the fields inherited from BaseBean plus a nested DataBean
 * with the user's figures and page URLs. MinePresenterImpl checks that getCode() is 0 before it
 * passes getData() on for display. The bean itself does no validation.
 */
package com.dortefen.huoyun.modules.mine;

import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

import java.io.Serializable;

public class MineDataBean extends BaseBean{

    /**
     * Null until setData runs. MinePresenterImpl forwards it to showData without a null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so the whole payload can travel as a Bundle or Intent extra. Each field is a
     * plain value behind a getter and setter with no checks: ints never set stay 0 and strings
     * never set stay null.
     */
    public static class DataBean implements Serializable{
        private String membershipLevel;
        private String membershipURL;
        private String msgTypePageUrl;
        private int usertype;
        private int servicingOrderNumber;
        /**
         * balance and creditamount are kept as strings, so any formatting or arithmetic on them is
         * left to the caller.
         */
        private String balance;
        private int bonuspoint;
        private String creditamount;
        private int discountCount;
        private String driverJoinUrl;
        private String navigationtitle;
        /**
         * An int flag rather than a boolean. This class gives its values no meaning and does not
         * restrict them.
         */
        private int showFavoriteDriverFlag;
        private String upgradeBidUserUrl;
        private String integralShopURL;
        /**
         * unreadMsgCount and unreadStyle are independent fields, and nothing here keeps them
         * consistent.
         */
        private int unreadMsgCount;
        private String unreadStyle;

        /**
         * Getters return fields exactly as stored, including null and 0 when no value was set.
         */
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
