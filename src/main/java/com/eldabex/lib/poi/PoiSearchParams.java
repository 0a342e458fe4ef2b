/*
 * Immutable query for PoiSearchTask: keyword, types, city, page size and page number, a mode that
 * selects coordinate conversion, and a point for reverse geocoding. Instances come only from
 * Builder.build(), which passes the builder to the private constructor so it can copy the values.
 */
package com.eldabex.lib.poi;

public class PoiSearchParams {
    private String keyword;
    private String types = "";
    private String city;
    private int pageSize = 10;//分页大小
    private int pageNum = 0;//当前页码
    private int mode = 0;
    private int pageStart=1;//检索起始页
    private double latitude=0.0;
    private double longitude=0.0;

    /**
     * The values copied here replace the field initializers above, so a built instance holds the
     * Builder's values and defaults.
     */
    private PoiSearchParams(Builder builder) {
        this.keyword = builder.keyword;
        this.city = builder.city;
        this.pageSize = builder.pageSize;
        this.pageNum = builder.pageNum;
        this.mode = builder.mode;
        this.types = builder.types;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }


    public int getPageSize() {
        return pageSize;
    }


    public int getPageNum() {
        return pageNum;
    }

    /**
     * PoiSearchTask converts returned points with CoordinateConverter only when this value is 0.
     */
    public int getMode() {
        return mode;
    }

    public String getTypes() {
        return types;
    }

    /**
     * PoiSearchTask.reverseGeocode returns without calling back unless both this and
     * getLongitude() are greater than 0, so the 0.0 default skips the lookup.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Defaults are page size 10, page number 0, mode 0 and coordinates 0.0, with keyword, types
     * and city null; types has no setter.
     */
    public static final class Builder {
        private String keyword;
        private String types;
        private String city;
        private int pageSize = 10;
        private int pageNum = 0;
        private int mode = 0;
        private double latitude=0.0;
        private double longitude=0.0;
        public Builder() {

        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }


        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setPageNum(int pageNum) {
            this.mode = pageNum;
            return this;
        }

        public Builder setMode(int mode) {
            this.pageNum = mode;
            return this;
        }
        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }
        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }


        public PoiSearchParams build() {
            return new PoiSearchParams(this);
        }


    }
}
