/*
 * Static helpers that feed SYMapView's markers. convertLatLng and toMapLatLng move points between
 * the two coordinate systems through MapUtil, and toMarkerConfigs turns POIs into marker configs
 * that keep their list positions. resolveIndex and resolveMarkerAddress decide which side of its
 * dot each label goes on. showLabel builds the label view and sets the anchor so the dot, not the
 * text, sits on the point.
 */
package com.eldabex.app.lib.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.eldabex.app.lib.map.bean.SYPoiInfoBean;
import com.eldabex.lib.map.MapUtil;
import com.eldabex.lib.map.bean.SYMapLatLng;

import java.util.ArrayList;
import java.util.List;

import unnamed.MarkerConfig;

/**
 * Coordinate and marker helpers of SYMapView: Baidu (BD-09) points are turned into the map's
 * GCJ-02 and back, and POI markers get their name written beside a dot.
 */
public class MapUtils {

    public static LatLng convertLatLng(Context context, LatLng latLng) {
        SYMapLatLng gcj = MapUtil.bd09ToGcj02(latLng.latitude, latLng.longitude);
        return new LatLng(gcj.getLat(), gcj.getLng());
    }

    public static SYMapLatLng toMapLatLng(double lat, double lng) {
        return MapUtil.gcj02ToBd09(lat, lng);
    }

    public static int convertDpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static List<MarkerConfig> toMarkerConfigs(List<SYPoiInfoBean> poiInfoBeans, Context context) {
        List<MarkerConfig> configs = new ArrayList<>();
        for (SYPoiInfoBean poi : poiInfoBeans) {
            SYMapLatLng at = poi.getSyMapLatLng();
            // A POI without coordinates gives a null entry instead of being skipped, so indexes
            // stay aligned with the POI list.
            configs.add(at == null ? null : new MarkerConfig().setLat(at.getLat()).setLng(at.getLng()).setLabel(poi.getAddress()));
        }
        return configs;
    }

    /**
     * Alternates the label side along the list: 0 for the 1st, 3rd... marker, 1 for the others.
     */
    public static int resolveIndex(List<MarkerConfig> configs, int index) {
        // Only non-null entries before index are counted. Example: [A, null, B, C] with index 3
        // counts A and B, giving 2 % 2 = 0.
        int before = 0;
        for (int i = 0; i < index; i++) {
            if (configs.get(i) != null) {
                before++;
            }
        }
        return before % 2;
    }

    public static void resolveMarkerAddress(SYMapLatLng point, MarkerConfig config, Context context) {
        // Always draws the label to the right of its dot.
        showLabel(config, context, true);
    }

    /**
     * The label faces away from the map centre; an odd index turns it to the other side.
     */
    public static void resolveMarkerAddress(SYMapLatLng point, SYMapLatLng center, int resolve, MarkerConfig config, Context context) {
        // With no centre the label goes right. Example: point longitude 116.5 and centre 116.4
        // give right; resolve 1 turns it left.
        boolean right = center == null || point.getLng() >= center.getLng();
        showLabel(config, context, resolve == 0 ? right : !right);
    }

    private static void showLabel(MarkerConfig config, Context context, boolean right) {
        StrokeTextView label = new StrokeTextView(context);
        label.setText(config.getLabel() == null ? "" : config.getLabel());
        label.setTextColor(Color.parseColor("#333333"));
        label.setTextSize(12);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#FF6600"));
        int size = convertDpToPx(context, 8);
        dot.setSize(size, size);
        label.setCompoundDrawablePadding(convertDpToPx(context, 2));
        // On the right side the dot is the left drawable, so the text runs away from the point.
        label.setCompoundDrawablesWithIntrinsicBounds(right ? dot : null, null, right ? null : dot, null);
        // Measuring first gives the label's natural width; before measuring, getMeasuredWidth is
        // 0.
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Half the dot width as a fraction of the label width. Example: a 16 px dot on a 100 px
        // label gives 0.08. Math.max keeps the result at 0.5 when the label is narrower than the
        // dot.
        float half = size / 2f / Math.max(size, label.getMeasuredWidth());
        config.setIconView(label);
        // 0.08 on the right side or 0.92 on the left places the dot's centre on the coordinate,
        // vertically centred.
        config.setAnchor(right ? half : 1 - half, 0.5f);
    }
}
