/*
 * Runs one weather search. Call setParams first, since execute reads its location and type;
 * setListener decides who gets the answer. Each execute builds a new WeatherSearch with this
 * object as its listener. A live result becomes WeatherResult, and anything else becomes
 * WeatherError with the service code.
 */
package unnamed;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;

/**
 * 天气查询：由高德地图搜索服务按城市查询实况天气，结果交给 OnWeatherListener
 */
public class WeatherRequest implements WeatherSearch.OnWeatherSearchListener {

    private final Context context;
    private WeatherParams params;
    private OnWeatherListener listener;

    public WeatherRequest(Context context) {
        this.context = context;
    }

    public void setParams(WeatherParams params) {
        this.params = params;
    }

    public void setListener(OnWeatherListener listener) {
        this.listener = listener;
    }

    public void execute() {
        WeatherSearch search = new WeatherSearch(context);
        search.setQuery(new WeatherSearchQuery(params.getLocation(), params.getType()));
        search.setOnWeatherSearchListener(this);
        search.searchWeatherAsyn();
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult result, int code) {
        // With no listener the result is dropped.
        if (listener == null) {
            return;
        }
        // Success needs the success code and a non-null live result; if the code is success but
        // the result is empty, WeatherError still carries the success code.
        if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getLiveResult() != null) {
            listener.onResult(new WeatherResult(code, result.getLiveResult()));
        } else {
            listener.onError(new WeatherError(code));
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult result, int code) {
        // 只查询实况天气，预报结果没有可用的实况
        if (listener != null) {
            // A forecast reply always turns into WeatherError carrying its code.
            listener.onError(new WeatherError(code));
        }
    }
}
