// Stand-in for the AMap search SDK (com.amap.api.services), an outside web service not available here.
// The answer to a weather forecast request. The code asks for live weather only, so the stand-in
// search never answers with a forecast; the type is here for the listener's signature.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
