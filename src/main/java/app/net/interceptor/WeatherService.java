/*
 * Retrofit interface for four GET endpoints: current weather, daily forecast, life suggestions and
 * current air quality. Each method takes the same four query values, location, signature,
 * timestamp and uid, and returns an unexecuted Call that callers enqueue with a WeatherCallback
 * subclass.
 */
package app.net.interceptor;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherService {
    /**
     * The path starts with "/", so Retrofit resolves it from the host root of the base URL.
     */
    @GET("/v3/weather/now.json")
    Call<ResponseBody> getNowWeather(
            @Query("location") String location,
            @Query("sig") String signature,
            @Query("ts") String timestamp,
            @Query("uid") String uid
    );

    @GET("/v3/weather/daily.json")
    Call<ResponseBody> getDailyWeather(
            @Query("location") String location,
            @Query("sig") String signature,
            @Query("ts") String timestamp,
            @Query("uid") String uid
    );

    @GET("/v3/life/suggestion.json")
    Call<ResponseBody> getLifeSuggestion(
            @Query("location") String location,
            @Query("sig") String signature,
            @Query("ts") String timestamp,
            @Query("uid") String uid
    );

    @GET("/v3/air/now.json")
    Call<ResponseBody> getAirQuality(
            @Query("location") String location,
            @Query("sig") String signature,
            @Query("ts") String timestamp,
            @Query("uid") String uid
    );
}
