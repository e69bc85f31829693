/*
 * Attached to the first current-weather request made with the YOUR_UID_2 uid; success stores the
 * result and failure retries. The retry reuses the city, timestamp and signature holders created
 * by WeatherUpdateTask and overwrites their elements. Because WeatherCallback sets the free-key
 * flag before onError when the error body reports an invalid or expired key, the flag read here
 * chooses between a single free-key current-weather request and a full re-send with the same key.
 */
package app.net.interceptor;

import android.text.TextUtils;

import app.util.AppUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.text.SimpleDateFormat;

import org.json.JSONException;

public final class WeatherFallbackCallback extends WeatherCallback {
    /**
     * ObjectRef holders shared with WeatherUpdateTask; writing their elements here changes the
     * values that task holds too.
     */
    public final ObjectRef<String> signature;
    public final ObjectRef<String> timestamp;
    public final ObjectRef<String> city;
    public final AMapLocation location;
    public final WeatherService weatherService;

    public WeatherFallbackCallback(
            ObjectRef<String> signature,
            ObjectRef<String> timestamp,
            ObjectRef<String> city,
            AMapLocation location,
            WeatherService weatherService
    ) {
        this.signature = signature;
        this.timestamp = timestamp;
        this.city = city;
        this.location = location;
        this.weatherService = weatherService;
    }

    @Override
    public void onSuccess(WeatherResultData resultData) throws JSONException {
        Intrinsics.checkNotNullParameter(resultData, "resultData");
        WeatherDataManager.instance.updateCurrentConditions(resultData);
    }

    @Override
    public void onError() {
        WeatherDataManager instance = WeatherDataManager.instance;
        if (instance.isUsingFreeWeatherKey()) {
            // This branch signs the task's original timestamp instead of taking a fresh one.
            this.signature.element = instance.signRequest(this.timestamp.element, "YOUR_UID_1", "YOUR_KEY_1");
            
            this.city.element = this.location.getCity();
            // Kotlin's check throws a NullPointerException when getCity returns null, so the "ip"
            // substitution below only covers an empty city.
            Intrinsics.checkNotNullExpressionValue(this.city.element, "it.city");
            if (TextUtils.isEmpty(this.city.element)) {
                this.city.element = "ip";
            }

            WeatherService service = this.weatherService;
            (service.getNowWeather(this.city.element, this.signature.element, this.timestamp.element, "YOUR_UID_1")).enqueue(new ErrorFallbackCallback());
            // The location client is destroyed and cleared as soon as the request is queued,
            // without waiting for its reply.
            AMapLocationClient callback = WeatherDataManager.updateListener;
            if (callback != null) {
                callback.onDestroy();
            }
            WeatherDataManager.updateListener = null;
        } else {
            this.city.element = this.location.getCity();
            Intrinsics.checkNotNullExpressionValue(this.city.element, "it.city");
            // A fresh timestamp in seconds is taken before signing, since the signature is
            // computed from it; 12,345,678 ms gives "12345".
            this.timestamp.element = String.valueOf(System.currentTimeMillis() / 1000);
            this.signature.element = instance.signRequest(this.timestamp.element, "YOUR_UID_2", "YOUR_KEY_2");
            if (TextUtils.isEmpty(this.city.element)) {
                this.city.element = "ip";
            }
            (this.weatherService.getNowWeather(this.city.element, this.signature.element, this.timestamp.element, "YOUR_UID_2")).enqueue(new NowFallbackCallback());
            (this.weatherService.getAirQuality(this.city.element, this.signature.element, this.timestamp.element, "YOUR_UID_2")).enqueue(new AirQualityFallbackCallback());

            long cachedTime = instance.getLastQueryTime();
            long currentTime = System.currentTimeMillis();
            SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd");
            // As in WeatherUpdateTask, suggestions and daily forecast are re-requested only when
            // matchesDate rejects the cached query date; a match releases the location client at
            // once.
            if (AppUtils.matchesDate(currentTime, pattern, pattern.format(Long.valueOf(cachedTime)))) {
                AMapLocationClient callback1 = WeatherDataManager.updateListener;
                if (callback1 != null) {
                    callback1.onDestroy();
                }
                WeatherDataManager.updateListener = null;
            } else {
                (this.weatherService.getLifeSuggestion(this.city.element, this.signature.element, this.timestamp.element, "YOUR_UID_2")).enqueue(new SuggestionFallbackCallback());
                (this.weatherService.getDailyWeather(this.city.element, this.signature.element, this.timestamp.element, "YOUR_UID_2")).enqueue(new DailyFallbackCallback());
            }
        }
    }
}
