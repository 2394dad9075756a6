// Stand-in for the AMap search SDK (com.amap.api.services), an outside web service not available here.
// Live weather, answered on the main thread from the system properties miaoke.weather.text
// (default "晴"), miaoke.weather.temperature (default "22"), miaoke.weather.windDirection (default
// "东") and miaoke.weather.humidity (default "60") for any city name that is given;
// an empty city gets the invalid-parameter code 1101 and no result.
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.standin.MainThread;

public class WeatherSearch {

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private final Context context;
    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
        this.context = context;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery asked = query;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                boolean valid = asked != null && asked.getCity() != null && !asked.getCity().trim().isEmpty();
                if (!valid) {
                    listener.onWeatherLiveSearched(null, 1101);
                    return;
                }
                String weather = property("miaoke.weather.text", "晴");
                String temperature = property("miaoke.weather.temperature", "22");
                String windDirection = property("miaoke.weather.windDirection", "东");
                String humidity = property("miaoke.weather.humidity", "60");
                listener.onWeatherLiveSearched(new LocalWeatherLiveResult(asked,
                        new LocalWeatherLive(asked.getCity(), weather, temperature, windDirection, humidity)), 1000);
            }
        });
    }

    private static String property(String key, String fallback) {
        String value = System.getProperty(key);
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }
}
