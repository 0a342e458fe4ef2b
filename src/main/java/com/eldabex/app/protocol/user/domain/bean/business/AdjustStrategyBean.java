/*
 * Carries the text and settings of one adjust strategy as string fields, with one getter that
 * rewrites its text when read. Every other accessor passes its field through unchanged.
 */
package com.eldabex.app.protocol.user.domain.bean.business;

import android.text.TextUtils;

public class AdjustStrategyBean {
    private String adjustStrategyTitle;
    private String adjustStrategyText;
    private String adjustStrategyDetail;
    private String adjustStrategyType;
    private String zoneId;
    private String bizId ;
    /**
     * floatingRatio, isShow and timeLimit hold text as received; no numeric or boolean parsing
     * takes place in this class.
     */
    private String floatingRatio;
    private String isShow ;
    private String timeLimit;
    private String timeString;

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public String getAdjustStrategyTitle() {
        return adjustStrategyTitle;
    }

    public void setAdjustStrategyTitle(String adjustStrategyTitle) {
        this.adjustStrategyTitle = adjustStrategyTitle;
    }

    /**
     * Reading the text replaces every occurrence of 运力紧张，已 with 临时 and writes the result back into
     * the field, so this getter changes state. For example, A运力紧张，已B reads as A临时B, and later
     * reads see the stored rewritten text. Null or empty text is returned as is, and calling the
     * setter again restores raw text until the next read.
     */
    public String getAdjustStrategyText() {
        if (!TextUtils.isEmpty(adjustStrategyText)){
            if (adjustStrategyText.contains("运力紧张，已")){
                adjustStrategyText = adjustStrategyText.replace("运力紧张，已","临时");
            }
        }
        return adjustStrategyText;
    }

    public void setAdjustStrategyText(String adjustStrategyText) {
        this.adjustStrategyText = adjustStrategyText;
    }

    public String getAdjustStrategyDetail() {
        return adjustStrategyDetail;
    }

    public void setAdjustStrategyDetail(String adjustStrategyDetail) {
        this.adjustStrategyDetail = adjustStrategyDetail;
    }

    public String getAdjustStrategyType() {
        return adjustStrategyType;
    }

    public void setAdjustStrategyType(String adjustStrategyType) {
        this.adjustStrategyType = adjustStrategyType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getFloatingRatio() {
        return floatingRatio;
    }

    public void setFloatingRatio(String floatingRatio) {
        this.floatingRatio = floatingRatio;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
