/*
 * Carries the inputs for one drawn route as a chainable builder. Each setter stores its argument
 * and returns this, so a route is set up in one chained expression and then read back through the
 * getters. Nothing is validated or copied: lists, the bitmap, the view and the marker configs are
 * kept by reference. Every field starts at Java's default of 0 or null except strategy, which
 * starts at -1.
 */
package com.eldabex.app.lib.map.bean;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.eldabex.lib.map.bean.SYMapLatLng;

import java.util.List;

import unnamed.MarkerConfig;

/**
 * A driving route to plan and draw: the points driven so far, the stops still ahead, the line's
 * look, the end markers and the moving car (icon, info window, duration).
 */
public class RouteConfig {
    /**
     * Starting at -1 instead of 0 lets a reader see whether setStrategy was ever called, as long
     * as no caller passes -1 itself.
     */
    private int strategy = -1;
    /**
     * pathPoints and destinationPoints are separate lists; either may be null until set, and an
     * empty list is stored as is.
     */
    private List<SYMapLatLng> pathPoints;
    private List<SYMapLatLng> destinationPoints;
    /**
     * routeColor and lineColor are independent fields with their own setters, so setting one
     * leaves the other at 0.
     */
    private int routeColor;
    private float lineWidth;
    private int lineColor;
    /**
     * The texture descriptor is held as given and stays null until setLineTexture is called.
     */
    private BitmapDescriptor lineTexture;
    private PaddingConfig paddingConfig;
    private MarkerConfig startMarker;
    private MarkerConfig endMarker;
    /**
     * Waypoints use the same MarkerConfig type as the start and end markers; the list may be null
     * or empty.
     */
    private List<MarkerConfig> waypoints;
    private int duration;
    /**
     * Holding a Bitmap and a View keeps both reachable for as long as this object is, so a config
     * kept past its screen also keeps them alive.
     */
    private Bitmap iconBitmap;
    private View infoView;
    /**
     * zIndex defaults to 0 like the other numeric fields.
     */
    private float zIndex;

    public int getStrategy() {
        return strategy;
    }

    public RouteConfig setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public List<SYMapLatLng> getPathPoints() {
        return pathPoints;
    }

    public RouteConfig setPathPoints(List<SYMapLatLng> pathPoints) {
        this.pathPoints = pathPoints;
        return this;
    }

    public List<SYMapLatLng> getDestinationPoints() {
        return destinationPoints;
    }

    public RouteConfig setDestinationPoints(List<SYMapLatLng> destinationPoints) {
        this.destinationPoints = destinationPoints;
        return this;
    }

    public int getRouteColor() {
        return routeColor;
    }

    public RouteConfig setRouteColor(int routeColor) {
        this.routeColor = routeColor;
        return this;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public RouteConfig setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public RouteConfig setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public BitmapDescriptor getLineTexture() {
        return lineTexture;
    }

    public RouteConfig setLineTexture(BitmapDescriptor lineTexture) {
        this.lineTexture = lineTexture;
        return this;
    }

    public PaddingConfig getPaddingConfig() {
        return paddingConfig;
    }

    public RouteConfig setPaddingConfig(PaddingConfig paddingConfig) {
        this.paddingConfig = paddingConfig;
        return this;
    }

    public MarkerConfig getStartMarker() {
        return startMarker;
    }

    public RouteConfig setStartMarker(MarkerConfig startMarker) {
        this.startMarker = startMarker;
        return this;
    }

    public MarkerConfig getEndMarker() {
        return endMarker;
    }

    public RouteConfig setEndMarker(MarkerConfig endMarker) {
        this.endMarker = endMarker;
        return this;
    }

    public List<MarkerConfig> getWaypoints() {
        return waypoints;
    }

    public RouteConfig setWaypoints(List<MarkerConfig> waypoints) {
        this.waypoints = waypoints;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public RouteConfig setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public RouteConfig setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
        return this;
    }

    public View getInfoView() {
        return infoView;
    }

    public RouteConfig setInfoView(View infoView) {
        this.infoView = infoView;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public RouteConfig setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
