package app.net.interceptor;

import d.p.b.Intrinsics;

import org.json.JSONException;

public final class DailyCallback extends WeatherCallback {
    public DailyCallback() {
    }

    @Override
    public void onSuccess(WeatherResultData data) throws JSONException {
        Intrinsics.e(data, "resultData");
        WeatherDataManager instance = WeatherDataManager.instance;
        WeatherDataManager.updateDailyForecast(instance, data);
    }
}
