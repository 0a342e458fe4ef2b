/*
 * Options for one map marker: position, icon, anchor, info-window offset, drag, z-order, period,
 * label and padding. The setters return this, so calls chain, for example new
 * MarkerConfig().setLat(a).setLng(b).setAnchor(0.5f, 1f). Only position, icon resource, icon view,
 * anchor, label and padding have setters. The other fields keep their Java defaults (0, false,
 * null) or the initial value given below.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.eldabex.app.lib.map.bean.PaddingConfig;

/**
 * A marker to put on the map: position, icon (resource, bitmap or view), anchor and order.
 */
public class MarkerConfig {
    /**
     * Both coordinates start at 0 until setLat and setLng are called.
     */
    private double lat;
    private double lng;
    private int iconRes;
    private Bitmap iconBitmap;
    private View iconView;
    /**
     * The anchor is 0,0 until setAnchor sets both coordinates together.
     */
    private float anchorX;
    private float anchorY;
    private int infoWindowOffsetX;
    private int infoWindowOffsetY;
    private boolean draggable;
    private float zIndex;
    /**
     * Starts at -1 rather than 0, so an unset period can be told apart from a period of zero.
     */
    private int period = -1;
    private String label;
    private PaddingConfig paddingConfig;

    public double getLat() {
        return lat;
    }

    public MarkerConfig setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public double getLng() {
        return lng;
    }

    public MarkerConfig setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public int getIconRes() {
        return iconRes;
    }

    public MarkerConfig setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public View getIconView() {
        return iconView;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public int getPeriod() {
        return period;
    }

    public String getLabel() {
        return label;
    }

    public MarkerConfig setLabel(String label) {
        this.label = label;
        return this;
    }

    public MarkerConfig setIconView(View iconView) {
        this.iconView = iconView;
        return this;
    }

    public MarkerConfig setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public PaddingConfig getPaddingConfig() {
        return paddingConfig;
    }

    public MarkerConfig setPaddingConfig(PaddingConfig paddingConfig) {
        this.paddingConfig = paddingConfig;
        return this;
    }
}
