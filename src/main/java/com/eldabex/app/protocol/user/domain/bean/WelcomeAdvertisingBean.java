/*
 * Holds the fields of one welcome advertisement as a plain mutable bean, with a getter and setter
 * per field and no logic of its own.
 */
package com.eldabex.app.protocol.user.domain.bean;

public class WelcomeAdvertisingBean {
    /**
     * url and url_3x are two separate image addresses; neither falls back to the other in this
     * class.
     */
    private String url;
    private String url_3x;
    /**
     * The three int fields start at 0, so a value that was never set reads the same as an explicit
     * 0.
     */
    private int type;
    private int canSkip;
    private int duration;
    /**
     * Kept as text; nothing in this class parses it or compares it with the current time, so
     * callers decide whether the advertisement has lapsed.
     */
    private String failureTime;
    private String openUrl;
    private String activityName;
    private String activityId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_3x() {
        return url_3x;
    }

    public void setUrl_3x(String url_3x) {
        this.url_3x = url_3x;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCanSkip() {
        return canSkip;
    }

    public void setCanSkip(int canSkip) {
        this.canSkip = canSkip;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFailureTime() {
        return failureTime;
    }

    public void setFailureTime(String failureTime) {
        this.failureTime = failureTime;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
