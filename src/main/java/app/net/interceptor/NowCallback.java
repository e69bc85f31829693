/*
 * Handles the current-weather request sent with the free key: a parsed result updates current
 * conditions in WeatherDataManager, and any network or parse failure stores code 99 and text
 * "N/A".
 */
package app.net.interceptor;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

//实时天气数据处理
public final class NowCallback extends WeatherCallback {
    @Override
    public void onSuccess(WeatherResultData resultData) throws JSONException {
        Intrinsics.checkNotNullParameter(resultData, "resultData");
        WeatherDataManager.instance.updateCurrentConditions(resultData);
    }

    @Override
    public void onError() {
        WeatherDataManager instance = WeatherDataManager.instance;
        instance.setCurrentWeatherCode(99);
        instance.setCurrentWeatherText("N/A");
    }
}
