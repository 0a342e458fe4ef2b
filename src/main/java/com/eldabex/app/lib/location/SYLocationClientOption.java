/*
 * Holds one location request's settings, built through Builder: result coordinate system, update
 * interval, network timeout and whether a reverse-geocoded short address is wanted. The Builder's
 * defaults match the field defaults: BD-09, single-shot (-1), 20000 ms and no short address.
 */
package com.eldabex.app.lib.location;

public class SYLocationClientOption {
    /**
     * 百度坐标系
     */
    public static final int COORDINATE_BD = 0;
    /**
     * 高德坐标系
     */
    public static final int COORDINATE_GD = 1;
    /**
     * 坐标系，默认为百度
     */
    private int coordinate = COORDINATE_BD;
    /**
     * 定位时间间隔，单位：毫秒，默认-1为单次定位模式
     */
    private long interval = -1L;
    /**
     * 网络超时时间
     */
    private long httpTimeOut = 20000L;
    /**
     * 是否需要返回简易街道地址信息
     */
    private boolean needShortAddress = false;

    /**
     * Copies all four values without validation. For example, a coordinate of 5 is accepted, and
     * GdLocationClient then sets no latitude or longitude on results.
     */
    public SYLocationClientOption(Builder builder) {
        this.coordinate = builder.coordinate;
        this.httpTimeOut = builder.httpTimeOut;
        this.interval = builder.interval;
        this.needShortAddress = builder.needShortAddress;
    }

    public int getCoordinate() {
        return coordinate;
    }

    public long getInterval() {
        return interval;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public boolean isNeedShortAddress() {
        return needShortAddress;
    }

    public static class Builder {

        private int coordinate = COORDINATE_BD;
        private long interval = -1L;
        private long httpTimeOut = 20000L;
        private boolean needShortAddress = false;


        public Builder coordinate(int coordinate) {
            this.coordinate = coordinate;
            return this;
        }

        /**
         * In milliseconds. GdLocationClient treats any value of 0 or less as single-shot, while
         * 2000 gives repeated updates every 2000 ms.
         */
        public Builder interval(long interval) {
            this.interval = interval;
            return this;
        }

        /**
         * Passed to the SDK's setHttpTimeOut unchanged on each start.
         */
        public Builder httpTimeOut(long httpTimeOut) {
            this.httpTimeOut = httpTimeOut;
            return this;
        }

        public Builder needShortAddress(boolean needShortAddress) {
            this.needShortAddress = needShortAddress;
            return this;
        }

        public SYLocationClientOption build() {
            return new SYLocationClientOption(this);
        }
    }
}
