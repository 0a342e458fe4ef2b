/*
 * Serializable model of the personal-centre menu: the configured button list, one advertisement
 * and two link strings, each with plain getters and setters.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The personal-centre menu the server configures: the function buttons, an advertisement and the
 * links to the price rules and the legal terms.
 */
public class MainMenuBean implements Serializable {
    /**
     * Buttons are FirstMenuItem, which adds nothing to MyGridBean, so a menu button and a grid
     * item share one shape.
     */
    private List<FirstMenuItem> btnList;
    private Advertisement advertisement;
    private String priceRuleUrl;
    /**
     * rawUrl and priceRuleUrl are plain strings stored as given; either may be null.
     */
    private String rawUrl;

    public List<FirstMenuItem> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<FirstMenuItem> btnList) {
        this.btnList = btnList;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public String getPriceRuleUrl() {
        return priceRuleUrl;
    }

    public void setPriceRuleUrl(String priceRuleUrl) {
        this.priceRuleUrl = priceRuleUrl;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    /** One menu button: same fields as a service grid item. */
    public static class FirstMenuItem extends MyGridBean {
    }

    /**
     * Must be Serializable because the outer class is and holds it as a field; otherwise writing a
     * MainMenuBean with an advertisement would throw NotSerializableException.
     */
    public static class Advertisement implements Serializable {
        private String title;
        private String icon;
        private String jumpUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
