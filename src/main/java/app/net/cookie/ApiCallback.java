/*
 * Base callback that turns an HTTP response into a ResultData for subclasses. A failed call, a
 * non-success status or an empty body goes to onRequestError. Otherwise the body is parsed as a
 * JSON envelope of code, msg and data and passed to onSuccess. When saveCookies is set and code is
 * 0, the Set-Cookie header is stored through ApiClient.setCookie.
 */
package app.net.cookie;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

public abstract class ApiCallback implements Callback<ResponseBody> {
    public final boolean saveCookies;

    /**
     * Bit 1 of mask forces saveCookies to false: mask 1 gives false, while mask 0 or 2 keeps the
     * value passed in.
     */
    public ApiCallback(boolean saveCookies, int mask) {
        saveCookies = (mask & 1) != 0 ? false : saveCookies;
        this.saveCookies = saveCookies;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        onRequestError();
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            ResponseBody body = response.body();
            String bodyString = body == null ? null : body.string();
            // The non-short-circuit | tests both sides; a non-success status or a null or empty
            // body skips JSON parsing entirely.
            if (!response.isSuccessful() | (bodyString == null || bodyString.length() == 0)) {
                onRequestError();
                return;
            }
            try {
                Intrinsics.checkNotNull(bodyString);
                JSONObject jsonObject = new JSONObject(bodyString);
                // A missing code becomes -1, so only an explicit 0 can trigger cookie saving.
                int code = jsonObject.optInt("code", -1);
                if (code == 0 && this.saveCookies) {
                    ApiClient apiClient = ApiClient.instance;
                    String cookie = response.headers().get("Set-Cookie");
                    // A response without the header stores "", which replaces any cookie saved
                    // earlier.
                    if (cookie == null) {
                        cookie = "";
                    }
                    apiClient.setCookie(cookie);
                }
                String msg = jsonObject.optString("msg", "error");
                // A missing data field defaults to "{}" and becomes an empty JSONObject; a plain
                // value such as "ok" stays a String.
                String dataString = jsonObject.optString("data", "{}");
                Object data = dataString;
                Intrinsics.checkNotNullExpressionValue(data, "dataString");
                // The data field is parsed as JSON when it looks like an object or an array
                if (kotlin.text.StringsKt.startsWith(dataString, "{", false) && kotlin.text.StringsKt.endsWith(dataString, "}", false)) {
                    data = new JSONObject(dataString);
                } else if (kotlin.text.StringsKt.startsWith(dataString, "[", false) && kotlin.text.StringsKt.endsWith(dataString, "]", false)) {
                    data = new JSONArray(dataString);
                }
                Intrinsics.checkNotNullExpressionValue(msg, "msg");
                onSuccess(new ResultData(code, msg, data));
            } catch (Exception e) {
                // Malformed JSON is rethrown in debug builds and routed to onRequestError in
                // release builds.
                if (AppContextHolder.Companion.getConfig().isTestMode()) {
                    throw e;
                }
                onRequestError();
            }
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public ApiCallback(boolean saveCookies) {
        this.saveCookies = saveCookies;
    }

    /**
     * The default does nothing, so failures are silent unless a subclass overrides this.
     */
    public void onRequestError() {
    }

    public abstract void onSuccess(ResultData resultData);

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
