package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.huoyun.constants.AppConfig;
import com.eldabex.app.lib.map.SYMapView;

/**
 * District-search keyword for a city or district name: the name with a region suffix ("北京" gives
 * "北京市"). bindMapView gives a search map its location point.
 */
public class KeywordFormatter {

    public static String format(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        String keyword = name.trim();
        for (String suffix : AppConfig.regionSuffixes) {
            if (keyword.endsWith(suffix)) {
                return keyword;
            }
        }
        return keyword + "市";
    }

    /**
     * Shows the user's location on a search map as a plain point: the accuracy circle is left
     * transparent so it does not cover the results.
     */
    public static void bindMapView(SYMapView mapView) {
        if (mapView == null) {
            return;
        }
        LocationStyle style = new LocationStyle();
        style.setFillColor(0x00000000);
        style.setStrokeColor(0x00000000);
        mapView.setLocationStyle(style);
    }
}
