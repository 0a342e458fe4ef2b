/*
 * Chainable configuration for a countdown: the remaining duration, a tick interval that defaults
 * to 1000, a tick listener and a tag object. Every setter returns this, so calls can be chained
 * after the constructor, which takes the initial tag. The duration starts at 0 and the listener at
 * null until they are set.
 */
package com.dortefen.huoyun.bean;

import com.dortefen.huoyun.utils.CountDownHelper.CountDownListener;

public class CountDownConfig extends BaseBean {

    private long lRemaingTime = 0;
    private long lCountDownInterval = 1000;
    private CountDownListener iTimeTickListener;
    private Object mTag;

    public CountDownConfig(Object tag) {
        this.mTag = tag;
    }

    public long getRemaingTime() {
        return lRemaingTime;
    }

    /**
     * Writes lRemaingTime, which getRemaingTime reads back, so "duration" and "remaining time" are
     * the same value.
     */
    public CountDownConfig setDuration(long lRemaingTime) {
        this.lRemaingTime = lRemaingTime;
        return this;
    }

    public long getCountDownInterval() {
        return lCountDownInterval;
    }

    public CountDownConfig setCountDownInterval(long countDownInterval) {
        this.lCountDownInterval = countDownInterval;
        return this;
    }

    public CountDownListener getTimeTickListener() {
        return iTimeTickListener;
    }

    public CountDownConfig setTimeTickListener(CountDownListener timeTickListener) {
        this.iTimeTickListener = timeTickListener;
        return this;
    }

    public CountDownConfig setTag(Object tag) {
        this.mTag = tag;
        return this;
    }

    public Object getTag() {
        return this.mTag;
    }

}
