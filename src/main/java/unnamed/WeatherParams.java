/*
 * Weather query input: the location string and the type that WeatherRequest passes to
 * WeatherSearchQuery.
 */
package unnamed;

/**
 * 天气查询参数：城市名或行政区编码，查询类型见 WeatherSearchTypeEunm
 */
public class WeatherParams {

    private String location;
    private int type;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
