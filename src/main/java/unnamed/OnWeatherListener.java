/*
 * Weather query callback: a result on success, an error on failure.
 */
package unnamed;

/**
 * 天气查询的结果回调
 */
public interface OnWeatherListener {

    void onResult(WeatherResult result);

    void onError(WeatherError error);
}
