/*
 * Passes a parsed life-suggestion response to WeatherDataManager.updateSuggestions;
 * WeatherUpdateTask requests it only when the cached query date fails AppUtils.matchesDate.
 */
package app.net.interceptor;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class SuggestionCallback extends WeatherCallback {
    public SuggestionCallback() {
    }

    @Override
    public void onSuccess(WeatherResultData data) throws JSONException {
        Intrinsics.checkNotNullParameter(data, "resultData");
        WeatherDataManager instance = WeatherDataManager.instance;
        instance.updateSuggestions(data);
    }
}
