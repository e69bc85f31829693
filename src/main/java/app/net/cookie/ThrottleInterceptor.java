/*
 * Stores the last accepted request time per URL in a map that every call through this interceptor
 * instance shares.
 */
package app.net.cookie;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ThrottleInterceptor implements Interceptor {
    public final Map<String, Long> lastRequestTimes = new LinkedHashMap();

    // Cancels a call when the same URL was requested less than 10 ms before
    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        synchronized (this.lastRequestTimes) {
        Long lastTime = this.lastRequestTimes.get(request.url().toString());
        // A URL not seen before yields 0, so its first request always passes.
        long lastMillis = lastTime == null ? 0L : lastTime.longValue();
        if (System.currentTimeMillis() - lastMillis < 10L) {
            chain.call().cancel();
        } else {
            // The time is recorded only for requests that pass: with a pass at t=100, repeats at
            // 105 and 108 are cancelled and 111 passes.
            this.lastRequestTimes.put(request.url().toString(), Long.valueOf(System.currentTimeMillis()));
        }
        }
        return chain.proceed(request);
    }
}
