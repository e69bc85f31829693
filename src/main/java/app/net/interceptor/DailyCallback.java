/*
 * Passes a parsed daily-forecast response to WeatherDataManager.updateDailyForecast;
 * WeatherUpdateTask sends this request only when AppUtils.matchesDate rejects the cached query
 * date.
 */
package app.net.interceptor;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class DailyCallback extends WeatherCallback {
    public DailyCallback() {
    }

    @Override
    public void onSuccess(WeatherResultData data) throws JSONException {
        Intrinsics.checkNotNullParameter(data, "resultData");
        WeatherDataManager instance = WeatherDataManager.instance;
        instance.updateDailyForecast(data);
    }
}
