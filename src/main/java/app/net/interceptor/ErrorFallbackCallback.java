/*
 * Callback for the last current-weather retry, made with the free key from
 * WeatherFallbackCallback: success updates current conditions, and any failure stores code 99 with
 * text "N/A".
 */
package app.net.interceptor;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

//错误失败天气回调处理
public final class ErrorFallbackCallback extends WeatherCallback {
    //执行成功
    @Override
    public void onSuccess(WeatherResultData resultData) throws JSONException {
        Intrinsics.checkNotNullParameter(resultData, "resultData");
        WeatherDataManager.instance.updateCurrentConditions(resultData);
    }
    //执行失败
    @Override
    public void onError() {
        WeatherDataManager instance = WeatherDataManager.instance;
        instance.setCurrentWeatherCode(99);
        instance.setCurrentWeatherText("N/A");
    }
}
