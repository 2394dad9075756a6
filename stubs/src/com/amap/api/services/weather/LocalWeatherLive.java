// Stand-in for the AMap search SDK (com.amap.api.services), an outside web service not available here.
// The live weather of a city: the weather text (e.g. "晴", "小雨") and the temperature in °C.
package com.amap.api.services.weather;

public class LocalWeatherLive {

    private final String city;
    private final String weather;
    private final String temperature;

    LocalWeatherLive(String city, String weather, String temperature) {
        this.city = city;
        this.weather = weather;
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
