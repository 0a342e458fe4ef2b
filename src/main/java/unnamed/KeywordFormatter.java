package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.huoyun.constants.AppConfig;

/**
 * District-search keyword for a city or district name: the name with a region suffix ("北京" gives
 * "北京市").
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
}
