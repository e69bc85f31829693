package app.net.interceptor;

import i.Retrofit;

public final class RetrofitHolder {
    public static final RetrofitHolder INSTANCE = new RetrofitHolder();
    public static Retrofit retrofit;
}
