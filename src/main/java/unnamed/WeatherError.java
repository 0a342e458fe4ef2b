/*
 * Carries the error code from a failed weather search, and toString prints it for logs.
 */
package unnamed;

/**
 * 天气查询失败：地图搜索服务的错误码
 */
public class WeatherError {

    private final int code;

    public WeatherError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "WeatherError{code=" + code + "}";
    }
}
