/*
 * Handles a parsed air-quality response by passing it to the shared WeatherDataManager instance;
 * failures use the base class's empty onError.
 */
package app.net.interceptor;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class AirQualityCallback extends WeatherCallback {
    public AirQualityCallback() {
    }

    @Override
    public void onSuccess(WeatherResultData resultData) throws JSONException {
        Intrinsics.checkNotNullParameter(resultData, "resultData");
        WeatherDataManager instance = WeatherDataManager.instance;
        instance.updateAirQuality(resultData);
    }
}
