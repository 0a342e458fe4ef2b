package unnamed;

import com.amap.api.maps.model.MyLocationStyle;

/**
 * Look of the user's location point on the map: icon, accuracy circle colours and update
 * interval; the map is centred on it once.
 */
public class LocationStyle {
    private long interval = 2000;
    private int iconRes;
    private int radiusFillColor;
    private int strokeColor;
    private float strokeWidth;
    private int locationType = MyLocationStyle.LOCATION_TYPE_LOCATE;

    public long getInterval() {
        return interval;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public void setFillColor(int fillColor) {
        this.radiusFillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getLocationType() {
        return locationType;
    }
}
