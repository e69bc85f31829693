/*
 * Holds the shared Retrofit client, null until WeatherUpdateTask first builds it.
 */
package app.net.interceptor;

import retrofit2.Retrofit;

public final class RetrofitHolder {
    public static final RetrofitHolder INSTANCE = new RetrofitHolder();
    public static Retrofit retrofit;
}
