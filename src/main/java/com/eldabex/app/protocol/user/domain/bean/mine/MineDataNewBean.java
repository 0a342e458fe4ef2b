/*
 * Carries a smaller response payload: one DataBean with an unread message count, membership level
 * and icon, link strings and a real-name authentication state. getData returns whatever setData
 * last stored, which is null until then. The nested holder stores and returns each value
 * unchanged. DataBean is Serializable and holds only Strings and one int.
 */
package com.eldabex.app.protocol.user.domain.bean.mine;

import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

import java.io.Serializable;

public class MineDataNewBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        /**
         * Defaults to 0 when never set, which reads the same as a real count of zero.
         */
        private int unreadMsgCount;

        private String levelIcon;
        private String membershipLevel;
        private String membershipURL;
        private String msgTypePageUrl;
        /**
         * The authentication state is a String, not a boolean, so any check must compare text, and
         * an unset value is null rather than false.
         */
        private String isRealnameAuthentication;
        private String realnameAuthenticationUrl;

        public void setUnreadMsgCount(int unreadMsgCount) {
            this.unreadMsgCount = unreadMsgCount;
        }

        public int getUnreadMsgCount() {
            return unreadMsgCount;
        }

        public void setMembershipLevel(String membershipLevel) {
            this.membershipLevel = membershipLevel;
        }

        public String getMembershipLevel() {
            return membershipLevel;
        }

        public void setMembershipURL(String membershipURL) {
            this.membershipURL = membershipURL;
        }

        public String getMembershipURL() {
            return membershipURL;
        }

        public void setMsgTypePageUrl(String msgTypePageUrl) {
            this.msgTypePageUrl = msgTypePageUrl;
        }

        public String getMsgTypePageUrl() {
            return msgTypePageUrl;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public void setRealnameAuthenticationUrl(String realnameAuthenticationUrl) {
            this.realnameAuthenticationUrl = realnameAuthenticationUrl;
        }

        public String getRealnameAuthenticationUrl() {
            return realnameAuthenticationUrl;
        }

        public void setIsRealnameAuthentication(String isRealnameAuthentication) {
            this.isRealnameAuthentication = isRealnameAuthentication;
        }

        public String getIsRealnameAuthentication() {
            return isRealnameAuthentication;
        }
    }
}
