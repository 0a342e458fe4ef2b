/*
 * Wraps a successful live weather query: the service code and a Data view of LocalWeatherLive.
 * Data exposes the weather text and, for logs, a line of city, weather and temperature joined by
 * spaces.
 */
package unnamed;

import com.amap.api.services.weather.LocalWeatherLive;

/**
 * 实况天气的查询结果
 */
public class WeatherResult {

    private final int code;
    private final Data data;

    public WeatherResult(int code, LocalWeatherLive live) {
        this.code = code;
        this.data = new Data(live);
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private final LocalWeatherLive live;

        Data(LocalWeatherLive live) {
            this.live = live;
        }

        // 天气现象文字，如“小雨”
        public String getWeatherText() {
            return live.getWeather();
        }

        @Override
        public String toString() {
            return live.getCity() + " " + live.getWeather() + " " + live.getTemperature();
        }
    }
}
