package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds query parameters to a page URL: the city and car type a price or rule page is about.
 */
public class UrlBuilder {

    /** bigCityId below 0 and empty ids are left out. */
    public static String build(String url, int bigCityId, String cityId, String carTypeId) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        if (bigCityId >= 0) {
            params.put("bigCityId", bigCityId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(carTypeId)) {
            params.put("carTypeId", carTypeId);
        }
        return appendParams(new StringBuffer(url), params);
    }

    public static String buildUrl(String url, int bigCityId, String cityId, String carTypeId) {
        return build(url, bigCityId, cityId, carTypeId);
    }

    public static String appendParams(StringBuffer url, Map<String, ?> params) {
        for (Map.Entry<String, ?> param : params.entrySet()) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(param.getKey()).append('=')
                    .append(Uri.encode(param.getValue() == null ? "" : String.valueOf(param.getValue())));
        }
        return url.toString();
    }
}
