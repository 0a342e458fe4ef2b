/*
 * Holds a point and its search settings, with defaults of radius 1000, 20 results per page and
 * page 1. Fields are set only through the nested builder. The builder changes a single options
 * instance and build() returns that same instance, so builder calls made after build() still
 * change the built object.
 */
package unnamed;

/**
 * Query of a reverse geocode or nearby search around a point (GCJ-02); built by RegeocodeQueryBuilder.
 */
public class PoiSearchOptions {
    private double latitude;
    private double longitude;
    private int type;
    private boolean needAddress;
    private int radius = 1000;
    private int pageSize = 20;
    /**
     * Pages here count from 1 by default.
     */
    private int pageNum = 1;
    private boolean allowSubPois;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getType() {
        return type;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public int getRadius() {
        return radius;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public boolean isAllowSubPois() {
        return allowSubPois;
    }

    /**
     * Mixes chainable setters, which return the builder, with void setters for the coordinates,
     * paging and sub-POIs.
     */
    public static class RegeocodeQueryBuilder {
        private final PoiSearchOptions options = new PoiSearchOptions();

        public RegeocodeQueryBuilder latitude(double latitude) {
            options.latitude = latitude;
            return this;
        }

        public RegeocodeQueryBuilder longitude(double longitude) {
            options.longitude = longitude;
            return this;
        }

        public RegeocodeQueryBuilder type(int type) {
            options.type = type;
            return this;
        }

        public RegeocodeQueryBuilder needAddress(boolean needAddress) {
            options.needAddress = needAddress;
            return this;
        }

        public RegeocodeQueryBuilder radius(int radius) {
            options.radius = radius;
            return this;
        }

        public void setLatitude(double latitude) {
            options.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            options.longitude = longitude;
        }

        public void setPageSize(int pageSize) {
            options.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            options.pageNum = pageNum;
        }

        public void setAllowSubPois(boolean allowSubPois) {
            options.allowSubPois = allowSubPois;
        }

        /**
         * Returns the live instance, not a copy, so calling build() twice gives the same object.
         */
        public PoiSearchOptions build() {
            return options;
        }
    }
}
