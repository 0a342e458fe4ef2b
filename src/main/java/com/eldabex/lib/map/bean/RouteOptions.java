/*
 * Collects the inputs of a route request: origin, destination, intermediate points, mode, strategy
 * and paging. Setters return this for chaining, and the numeric codes are stored and returned as
 * given, with no range checks.
 */
package com.eldabex.lib.map.bean;

import java.util.List;

public class RouteOptions {
    private SYMapLatLng origin;
    private SYMapLatLng destination;
    private List<SYMapLatLng> points;
    private int mode;
    private int strategy;
    /**
     * No setter exists, so getAvoidance() always returns 0.
     */
    private int avoidance;
    /**
     * Starts at 2 and has no setter, so getType() returns 2 for every instance.
     */
    private int type=2;
    /**
     * Unset paging fields read back as 0.
     */
    private int pageSize;
    private int pageNum;

    public RouteOptions setOrigin(SYMapLatLng origin) {
        this.origin = origin;
        return this;
    }

    public RouteOptions setDestination(SYMapLatLng destination) {
        this.destination = destination;
        return this;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show up in getPoints().
     */
    public RouteOptions setPoints(List<SYMapLatLng> points) {
        this.points = points;
        return this;
    }

    public RouteOptions setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public RouteOptions setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public RouteOptions setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public RouteOptions setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public SYMapLatLng getOrigin() {
        return origin;
    }

    public SYMapLatLng getDestination() {
        return destination;
    }

    public List<SYMapLatLng> getPoints() {
        return points;
    }

    public int getMode() {
        return mode;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getAvoidance() {
        return avoidance;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getType() {return type;    }
}
