/*
 * Refreshes weather data for one location fix, run through WeatherDataManager.workHandler. It
 * skips the network when the last query passes the date check and is under an hour old; otherwise
 * it builds or reuses the shared Retrofit client and picks credentials from the free-key flag. The
 * free key requests only current weather; the other key always requests current weather and air
 * quality, and suggestions and daily forecast only when the date check fails. Every path destroys
 * WeatherDataManager.updateListener, if set, and then clears it.
 */
package app.net.interceptor;

import android.text.TextUtils;

import app.core.AppContextHolder;
import app.util.AppUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

//天气数据更新任务
public final class WeatherUpdateTask implements Runnable {
    public final AMapLocation location;

    public WeatherUpdateTask(AMapLocation loc) {
        this.location = loc;
    }

    //执行任务更新天气数据
    @Override
    public final void run() {
        AMapLocation location = this.location;
        // The location must be non-null; a null fix throws here before any request.
        Intrinsics.checkNotNullParameter(location, "$it");
        //API URL
        String apiUrl = System.getProperty("weather.url", "https://api.seniverse.com");
        WeatherDataManager instance = WeatherDataManager.instance;
        long lastQueryTime = instance.getLastQueryTime();
        long currentTime = System.currentTimeMillis();
        // The cached time is formatted as yyyy-MM-dd and given to matchesDate with the current
        // time; with a matching date, a query 3,000,000 ms old skips the network, while one
        // 3,600,000 ms or older refetches.
        SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd");
        //检测上次天气更新的时间是否不是今天，或者距离上次更新超过一个小时后才再次获取天气数据
        if (AppUtils.matchesDate(currentTime, pattern, pattern.format(Long.valueOf(lastQueryTime))) && System.currentTimeMillis() - instance.getLastQueryTime() < 3600000L) {
            //直接返回更新完成结果，上次更新不是今天或已超过一小时才重新请求
            AMapLocationClient updateCallback = WeatherDataManager.updateListener;
            // The skip path also releases the location client before returning.
            if (updateCallback != null) {
                updateCallback.onDestroy();
            }
        } else {
            // City, timestamp and signature live in ObjectRef holders so WeatherFallbackCallback
            // can share and rewrite them on retry.
            ObjectRef<String> city = new ObjectRef<>();
            city.element = location.getCity();
            ObjectRef<String> timestamp = new ObjectRef<>();
            // Seconds since the epoch as text, so 12,345,678 ms becomes "12345"; each signRequest
            // below is computed from this value.
            timestamp.element = String.valueOf(System.currentTimeMillis() / 1000);
            ObjectRef<String> signature = new ObjectRef<>();

            //共享的 Retrofit 实例，首次使用时创建
            Retrofit retrofit = RetrofitHolder.retrofit;
            if (retrofit == null) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
                // FormEncodingInterceptor is added before the logging interceptor, so OkHttp runs
                // it first.
                clientBuilder.addInterceptor(new FormEncodingInterceptor());
                Retrofit.Builder retrofitBuilder;
                OkHttpClient client;
                // Body-level logging through MessageLogger is attached only in test mode, and only
                // at the first build, since the client is then cached.
                if (AppContextHolder.Companion.getConfig().isTestMode()) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new MessageLogger());
                    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
                    Intrinsics.checkNotNullParameter(level, "<set-?>");
                    loggingInterceptor.setLevel(level);
                    clientBuilder.addInterceptor(loggingInterceptor);
                    retrofitBuilder = new Retrofit.Builder();
                    retrofitBuilder.baseUrl(apiUrl);
                    client = clientBuilder.build();
                } else {
                    retrofitBuilder = new Retrofit.Builder();
                    retrofitBuilder.baseUrl(apiUrl);
                    client = clientBuilder.build();
                }
                retrofitBuilder.client(client);
                retrofit = retrofitBuilder.build();
                // Once stored, later changes to test mode or weather.url have no effect while this
                // holder stays set.
                RetrofitHolder.retrofit = retrofit;
            }
            Intrinsics.checkNotNull(retrofit);
            WeatherService weatherService = retrofit.create(WeatherService.class);

            if (instance.isUsingFreeWeatherKey()) {
                // Signs with the YOUR_UID_1 pair and sends only a current-weather request.
                signature.element = instance.signRequest(timestamp.element, "YOUR_UID_1", "YOUR_KEY_1");
                String cityName = location.getCity();
                // A null city throws here, unlike the other branch, where TextUtils.isEmpty also
                // turns null into "ip".
                Intrinsics.checkNotNullExpressionValue(cityName, "it.city");
                city.element = cityName;
                if (TextUtils.isEmpty(cityName)) {
                    city.element = "ip";
                }

                //get current weather
                weatherService.getNowWeather(city.element, signature.element, timestamp.element, "YOUR_UID_1").enqueue(new NowCallback());
                AMapLocationClient updateCallback1 = WeatherDataManager.updateListener;
                if (updateCallback1 != null) {
                    updateCallback1.onDestroy();
                }
            } else {
                signature.element = instance.signRequest(timestamp.element, "YOUR_UID_2", "YOUR_KEY_2");
                if (TextUtils.isEmpty(city.element)) {
                    city.element = "ip";
                }
                // Only this request gets WeatherFallbackCallback, which retries through the shared
                // holders; air-quality failures are dropped.
                weatherService.getNowWeather(city.element, signature.element, timestamp.element, "YOUR_UID_2")
                        .enqueue(new WeatherFallbackCallback(signature, timestamp, city, location, weatherService));
                weatherService.getAirQuality(city.element, signature.element, timestamp.element, "YOUR_UID_2").enqueue(new AirQualityCallback());
                long cachedTime = instance.getLastQueryTime();
                long currentTime3 = System.currentTimeMillis();
                SimpleDateFormat formatCached = new SimpleDateFormat("yyyy-MM-dd");
                // The cached query time is read again; a matching date skips suggestions and daily
                // forecast.
                if (AppUtils.matchesDate(currentTime3, formatCached, formatCached.format(Long.valueOf(cachedTime)))) {
                    AMapLocationClient callback = WeatherDataManager.updateListener;
                    if (callback != null) {
                        callback.onDestroy();
                    }
                } else {
                    weatherService.getLifeSuggestion(city.element, signature.element, timestamp.element, "YOUR_UID_2").enqueue(new SuggestionCallback());
                    weatherService.getDailyWeather(city.element, signature.element, timestamp.element, "YOUR_UID_2").enqueue(new DailyCallback());
                    AMapLocationClient callback = WeatherDataManager.updateListener;
                    if (callback != null) {
                        callback.onDestroy();
                    }
                }
            }
        }

        // Runs on every path after any destroy call, so WeatherDataManager keeps no reference to a
        // destroyed client.
        WeatherDataManager.updateListener = null;
    }


}
