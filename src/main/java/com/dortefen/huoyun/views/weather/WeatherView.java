/*
 * Hosts at most one weather animation inside a LinearLayout. loadWeather stops and removes any
 * current animation and asks a WeatherRequest for live weather at the given location. On success
 * it hands the weather text to showWeatherView on the UI thread. showWeatherView shows a RainView
 * for any text the WeatherEunm rain checks accept and hides the layout otherwise. start and stop
 * just forward to whichever view is current.
 */
package com.dortefen.huoyun.views.weather;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.dortefen.huoyun.weather.WeatherEunm;
import com.dortefen.huoyun.weather.WeatherSearchTypeEunm;

import unnamed.OnWeatherListener;
import unnamed.WeatherError;
import unnamed.WeatherParams;
import unnamed.WeatherRequest;
import unnamed.WeatherResult;

public class WeatherView extends LinearLayout {

    private Context context;

    /**
     * Null while no animation is showing, in which case start and stop do nothing.
     */
    BaseView currentView;

    public void start() {
        if (currentView != null) {
            currentView.start();
        }
    }

    public void stop() {
        if (currentView != null) {
            currentView.stop();
        }
    }

    public WeatherView(Context context) {
        super(context);
        this.context = context;
    }

    public WeatherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WeatherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The old animation is torn down before the request is sent. If the request fails, onError
     * only logs, so the layout stays empty.
     */
    public void loadWeather(String location) {
        if (currentView != null) {
            currentView.stop();
            currentView = null;
            this.removeAllViews();
        }
        Log.i("weather", location);
        WeatherRequest baiduWeather = new WeatherRequest(context);
        WeatherParams params = new WeatherParams();
        params.setLocation(location);

        params.setType(WeatherSearchTypeEunm.Live.getType());
        baiduWeather.setParams(params);

        baiduWeather.setListener(new OnWeatherListener() {
            @Override
            public void onResult(WeatherResult result) {
                Log.i("weather", "code:" + result.getCode() + "," + result.getData().toString());
                final String weather = result.getData().getWeatherText();
                // post queues the view change on the UI thread, so the layout is touched only from
                // the main thread, whatever thread delivers onResult.
                post(new Runnable() {
                    @Override
                    public void run() {
                        showWeatherView(weather);
                    }
                });
            }

            @Override
            public void onError(WeatherError error) {
                Log.i("weather", "code:" + error.getCode() + "," + error.toString());
            }
        });

        baiduWeather.execute();
    }

    private void showWeatherView(String weather) {
        if (currentView != null) {
            currentView.stop();
            currentView = null;
            this.removeAllViews();
        }

        // For example, "中雨" maps to position 7, which isMiddleRain accepts. "晴" matches no rain
        // check and leads to GONE.
        if (WeatherEunm.isBigRain(weather) || WeatherEunm.isMiddleRain(weather)
                || WeatherEunm.isLigntRain(weather)) {
            // Every rain strength gets level 1, which means 100 drops.
            currentView = new RainView(context);
            ((RainView) currentView).setRainLevel(1);
            currentView.start();
        }

        // currentView is null here unless rain matched, because it was cleared above, so any
        // other weather hides the widget.
        if (currentView != null) {
            try {
                this.removeAllViews();
                this.addView(currentView);
                this.setVisibility(VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                currentView = null;
                this.setVisibility(GONE);
            }
        } else {
            this.setVisibility(GONE);
        }
    }
}
