/*
 * Used for the air-quality request re-sent after a failed current-weather call; stores the parsed
 * result in WeatherDataManager and ignores errors.
 */
package app.net.interceptor;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class AirQualityFallbackCallback extends WeatherCallback {
    @Override
    public void onSuccess(WeatherResultData resultData) throws JSONException {
        Intrinsics.checkNotNullParameter(resultData, "resultData");
        WeatherDataManager instance = WeatherDataManager.instance;
        instance.updateAirQuality(resultData);
    }
}
