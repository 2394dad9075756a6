// Stand-in for the AMap search SDK (com.amap.api.services), an outside web service not available here.
// The live weather of a city: the weather text (e.g. "晴", "小雨"), the temperature in °C, the
// wind direction (e.g. "东") and the relative humidity in percent.
package com.amap.api.services.weather;

public class LocalWeatherLive {

    private final String city;
    private final String weather;
    private final String temperature;
    private final String windDirection;
    private final String humidity;

    LocalWeatherLive(String city, String weather, String temperature, String windDirection, String humidity) {
        this.city = city;
        this.weather = weather;
        this.temperature = temperature;
        this.windDirection = windDirection;
        this.humidity = humidity;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getHumidity() {
        return humidity;
    }
}
