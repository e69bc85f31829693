package app.net.interceptor;

import f.ResponseBody;

import i.Call;
import i.e0.GET;
import i.e0.Query;

public interface WeatherService {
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
