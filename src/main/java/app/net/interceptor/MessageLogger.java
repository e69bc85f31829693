/*
 * Receives each line from OkHttp's HttpLoggingInterceptor and cuts long text into 2000-character
 * slices. Lines starting with "{" or "[" are first re-parsed and pretty-printed with Gson; a parse
 * or print failure falls back to slicing the raw line.
 */
package app.net.interceptor;

import app.animation.CompositionUtils;

import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.logging.HttpLoggingInterceptor;

//消息记录器
public final class MessageLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // The non-short-circuit | evaluates both prefix checks; a line matching neither is sliced
        // as-is and the method returns.
        if (!(kotlin.text.StringsKt.startsWith(message, "{", false) | kotlin.text.StringsKt.startsWith(message, "[", false))) {
            // Example: a 4500-character line loops twice, 4500 to 2500 to 500, and stops once 2000
            // or fewer characters remain.
            while (message.length() > 2000) {
                Intrinsics.checkNotNullExpressionValue(message.substring(0, 2000), "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                message = message.substring(2000);
                Intrinsics.checkNotNullExpressionValue(message, "(this as java.lang.String).substring(startIndex)");
            }
            return;
        }
        try {
            GsonBuilder prettyGson = new GsonBuilder();
            prettyGson.setPrettyPrinting();
            // A space and newline are prepended to the pretty-printed JSON before slicing.
            String content = Intrinsics.stringPlus(" \n", prettyGson.create().toJson(CompositionUtils.parseJsonString(message)));
            while (content.length() > 2000) {
                Intrinsics.checkNotNullExpressionValue(content.substring(0, 2000), "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                content = content.substring(2000);
                Intrinsics.checkNotNullExpressionValue(content, "(this as java.lang.String).substring(startIndex)");
            }
        } catch (Exception ex) {
            // Reached when CompositionUtils.parseJsonString or Gson throws; the original message
            // is sliced instead.
            while (message.length() > 2000) {
                Intrinsics.checkNotNullExpressionValue(message.substring(0, 2000), "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                message = message.substring(2000);
                Intrinsics.checkNotNullExpressionValue(message, "(this as java.lang.String).substring(startIndex)");
            }
        }
    }
}
