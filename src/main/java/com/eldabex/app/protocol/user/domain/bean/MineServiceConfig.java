/*
 * Carries settings for a user service screen: an award flag, two URLs, an int flag for a
 * favourite-driver entry, a navigation title and a MineServiceActionBean of grid entries. The
 * constructor sets the award flag to true and the class has no setter for it, so isShowAward
 * returns true for every instance.
 */
package com.eldabex.app.protocol.user.domain.bean;

public class MineServiceConfig {
    private boolean mIsShowAward;
    private String mUpgradeBidUserUrl;
    /**
     * Kept as an int, not a boolean, and 0 until setFavDriverShouldShow is called. The shown code
     * gives no meaning to any particular value.
     */
    private int mFavDriverShouldShow;
    private String mDriverJoinUrl;

    /**
     * Null until it is set, so a caller must check getMineServiceActionBean() before it calls
     * getInviteFriends on the result.
     */
    private MineServiceActionBean mineServiceActionBean;
    private String navigationtitle;

    public MineServiceConfig() {
        mIsShowAward = true;
    }

    public int getFavDriverShouldShow() {
        return mFavDriverShouldShow;
    }

    public void setFavDriverShouldShow(int favDriverShouldShow) {
        this.mFavDriverShouldShow = favDriverShouldShow;
    }

    public String getUpgradeBidUserUrl() {
        return mUpgradeBidUserUrl;
    }

    public void setUpgradeBidUserUrl(String mUpgradeBidUserUrl) {
        this.mUpgradeBidUserUrl = mUpgradeBidUserUrl;
    }

    public String getDriverJoinUrl() {
        return mDriverJoinUrl;
    }

    public void setDriverJoinUrl(String mDriverJoinUrl) {
        this.mDriverJoinUrl = mDriverJoinUrl;
    }


    public boolean isShowAward() {
        return mIsShowAward;
    }


    public MineServiceActionBean getMineServiceActionBean() {
        return mineServiceActionBean;
    }

    public void setMineServiceActionBean(MineServiceActionBean mineServiceActionBean) {
        this.mineServiceActionBean = mineServiceActionBean;
    }

    public String getNavigationtitle() {
        return navigationtitle;
    }

    public void setNavigationtitle(String navigationtitle) {
        this.navigationtitle = navigationtitle;
    }
}
