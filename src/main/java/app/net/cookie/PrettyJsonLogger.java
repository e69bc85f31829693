/*
 * Logs HTTP messages, reformatting those that pass the "{" or "[" check as JSON before handing
 * them to ApiClient.logChunked. Other messages, and those that fail to parse, are logged
 * unchanged.
 */
package app.net.cookie;

import com.google.gson.GsonBuilder;

import app.animation.CompositionUtils;
import kotlin.jvm.internal.Intrinsics;

public final class PrettyJsonLogger implements okhttp3.logging.HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (kotlin.text.StringsKt.startsWith(message, "{", false) | kotlin.text.StringsKt.startsWith(message, "[", false)) {
            try {
                GsonBuilder builder = new GsonBuilder();
                builder.setPrettyPrinting();
                String json = builder.create().toJson(CompositionUtils.parseJsonString(message));
                ApiClient apiClient = ApiClient.instance;
                // The " \n" prefix starts the formatted JSON on a new line.
                ApiClient.logChunked(apiClient, Intrinsics.stringPlus(" \n", json));
            } catch (Exception ignored) {
                ApiClient apiClient = ApiClient.instance;
                ApiClient.logChunked(apiClient, message);
            }
        } else {
            ApiClient apiClient = ApiClient.instance;
            ApiClient.logChunked(apiClient, message);
        }
    }
}
