/*
 * Immutable settings for a location request, built with the nested Builder: coordinate system,
 * repeat interval, network timeout, and whether a reverse-geocoded short address is wanted. The
 * constructor copies all four values from the Builder. Only the Builder's defaults therefore
 * matter, and later Builder calls do not change an option that was already built.
 */
package com.eldabex.lib.location;

public class SyLocationClientOption {

    /**百度坐标系 */
    public static final int        COORDINATE_BD = 0;
    /**谷歌高德坐标系 */
    public static final int        COORDINATE_GD = 1;

    /**默认是百度坐标系*/
    private int                    coordinate   = 0;
    /**只定位一次，interval是-1
     * interval>0，间隔定位
     */
    private long                   interval     = -1;
    /**网络请求超时
     * 默认20秒
     * */
    private long                   httpTimeOut  = 20000;

    /**是否需要语义地址(短地址)
     * 默认不需要*/
    private boolean                needShortAddress = false;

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

    /**
     * Overwrites every field initializer with the Builder's value.
     */
    public SyLocationClientOption(Builder builder){
        this.coordinate=builder.coordinate;
        this.httpTimeOut=builder.httpTimeOut;
        this.interval=builder.interval;
        this.needShortAddress=builder.needShortAddress;
    }

    /**
     * Setters accept any value: a coordinate other than 0 or 1 is kept as given, and
     * GdLocationClient treats any interval of 0 or less, such as 0, like -1, as a single fix.
     */
    public static class Builder{
        /**默认是百度坐标系*/
        private int                    coordinate   = 0;
        /**只定位一次，interval是-1
         * interval>0，间隔定位
         */
        private long                   interval     = -1;
        /**网络请求超时
         * 默认20秒
         * */
        private long                   httpTimeOut  = 20000;

        /**是否需要语义地址(短地址)
         * 默认不需要*/
        private boolean                needShortAddress = false;

        public Builder coordinate(int coordinate) {
            this.coordinate = coordinate;
            return this;
        }

        public Builder interval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder httpTimeOut(long httpTimeOut) {
            this.httpTimeOut = httpTimeOut;
            return this;
        }

        public Builder needShortAddress(boolean needShortAddress) {
            this.needShortAddress = needShortAddress;
            return this;
        }

        /**
         * Each call returns a new option, so one Builder can produce several.
         */
        public SyLocationClientOption build(){
            return new SyLocationClientOption(this);
        }

    }
}
