package app.net.interceptor;

import d.p.b.Intrinsics;

import org.json.JSONException;

public final class AirQualityCallback extends WeatherCallback {
    public AirQualityCallback() {
    }

    @Override
    public void onSuccess(WeatherResultData resultData) throws JSONException {
        Intrinsics.e(resultData, "resultData");
        WeatherDataManager instance = WeatherDataManager.instance;
        WeatherDataManager.updateAirQuality(instance, resultData);
    }
}
