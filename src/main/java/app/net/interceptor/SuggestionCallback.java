package app.net.interceptor;

import d.p.b.Intrinsics;

import org.json.JSONException;

public final class SuggestionCallback extends WeatherCallback {
    public SuggestionCallback() {
    }

    @Override
    public void onSuccess(WeatherResultData data) throws JSONException {
        Intrinsics.e(data, "resultData");
        WeatherDataManager instance = WeatherDataManager.instance;
        WeatherDataManager.updateSuggestions(instance, data);
    }
}
