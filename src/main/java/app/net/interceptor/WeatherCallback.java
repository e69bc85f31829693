/*
 * Base for every weather response handler: it reads both response bodies as strings, then ends in
 * onSuccess with a WeatherResultData or in onError. The error body is checked before the normal
 * body, and the free-key flag is set before onError runs, so a subclass's onError already sees it.
 * An exception thrown from onSuccess is reported and also leads to onError. Subclasses override
 * only onSuccess and optionally onError, since onResponse and onFailure are final.
 */
package app.net.interceptor;

import android.text.TextUtils;

import app.animation.CompositionUtils;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WeatherCallback implements Callback<ResponseBody> {
    /**
     * Receives the status code, status and raw "results" value of a successful body.
     */
    public abstract void onSuccess(WeatherResultData data) throws JSONException;

    /**
     * Does nothing by default; subclasses override it to retry or store fixed values.
     */
    public void onError() {
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        String bodyStr = null;
        String bodyStr2 = null;
        // string() reads each whole body; an IOException from either skips all parsing and goes
        // straight to onError.
        try {
            ResponseBody body = response.body();
            if (body != null) {
                bodyStr = body.string();
            }
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                bodyStr2 = errorBody.string();
            }
        } catch (IOException ex) {
            onError();
            return;
        }
        String bodyStr1 = bodyStr2;
        // Only an error body saying the key is invalid or expired switches to the free key.
        if (!response.isSuccessful() && (bodyStr1 == null || bodyStr1.length() == 0)) {
            onError();
        } else if (bodyStr1 != null && bodyStr1.length() != 0) {
            try {
                JSONObject json = new JSONObject(bodyStr1);
                // A missing "status_code" yields a fixed default text that matches neither checked
                // code.
                String statusCode = json.optString("status_code", "出错了（＞﹏＜）");

                boolean isKeyInvalid = TextUtils.equals(statusCode, "AP010012");
                boolean isKeyExpired = TextUtils.equals(statusCode, "AP010013");
                if (isKeyExpired | isKeyInvalid) {
                    WeatherDataManager.instance.setUsingFreeWeatherKey(true);
                }
            } catch (Exception ex) {
                CompositionUtils.reportException(ex);
            }
            // Runs even after a key switch or a JSON error, so an error body never reaches
            // onSuccess.
            onError();
        } else if (bodyStr != null && bodyStr.length() != 0) {
            try {
                JSONObject jsonBody = new JSONObject(bodyStr);
                String statusCode = jsonBody.optString("status_code", "出错了（＞﹏＜）");
                String status = jsonBody.optString("status", "出错了（＞﹏＜）");
                // Unlike optString, get throws when "results" is missing, which routes the
                // response to onError.
                Object dataObject = jsonBody.get("results");
                Intrinsics.checkNotNullExpressionValue(statusCode, "statusCode");
                Intrinsics.checkNotNullExpressionValue(status, "status");
                Intrinsics.checkNotNullExpressionValue(dataObject, "data");
                WeatherResultData weatherResult = new WeatherResultData(statusCode, status, dataObject);
                onSuccess(weatherResult);
            } catch (Exception ex) {
                CompositionUtils.reportException(ex);
                onError();
            }
        } else {
            // Reached by a successful response whose body is empty.
            onError();
        }
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // Transport failures such as timeouts or no connection also end in onError.
        onError();
    }
}
