/*
 * Holds the parameters of a nearby query: a centre, a result limit, a radius, a paging offset and
 * a zoom level. Each setter returns this so calls can be chained, and the getters return the
 * stored values unchanged.
 */
package com.eldabex.lib.map.bean;

public class GeoQueryOptions {
    private SYMapLatLng center;     // 查询中心点
    private int limit;        // 最大返回结果数
    private double radius;  // 搜索半径
    /**
     * Left unset, the offset reads back as 0, the other numeric fields also read back as 0, and
     * the centre reads back as null.
     */
    private int offset = 0;        // 分页偏移量
    private float zoomLevel;   // 缩放级别

    // 流式构建方法
    public GeoQueryOptions setCenter(SYMapLatLng center) {
        this.center = center;
        return this;
    }

    public GeoQueryOptions setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public GeoQueryOptions setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    public GeoQueryOptions setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public GeoQueryOptions setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        return this;
    }

    // 获取参数
    public SYMapLatLng getCenter() {
        return center;
    }

    public int getLimit() {
        return limit;
    }

    public double getRadius() {
        return radius;
    }

    public int getOffset() {
        return offset;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }


}
