/*
 * Immutable value built by WeatherCallback from a successful JSON body: the "status_code" and
 * "status" strings plus whatever object org.json returns for "results". Equality, hashing and the
 * text form all use these three fields.
 */
package app.net.interceptor;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

//天气结果数据
public final class WeatherResultData {
    public final String statusCode;
    public final String status;
    public final Object data;

    /**
     * All three arguments must be non-null; Kotlin's checks throw otherwise.
     */
    public WeatherResultData(String statusCode, String status, Object data) {
        Intrinsics.checkNotNullParameter(statusCode, "statusCode");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(data, "data");
        this.statusCode = statusCode;
        this.status = status;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WeatherResultData)) {
            return false;
        } else {
            WeatherResultData that = (WeatherResultData)other;
            // Fields are compared in order with null-safe equality, stopping at the first
            // mismatch.
            if (!Intrinsics.areEqual(this.statusCode, that.statusCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.status, that.status)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.data, that.data);
            }
        }
    }

    @Override
    public int hashCode() {
        int hashCode = this.statusCode.hashCode();
        // The status code's hash is multiplied by 31 and mixed with status through
        // AppUtils.hashScaled, then the data's hash is added.
        return this.data.hashCode() + AppUtils.hashScaled(this.status, hashCode * 31, 31);
    }

    @Override
    public String toString() {
        StringBuilder out = AppUtils.newBuilder("WeatherResultData(statusCode=").append(this.statusCode).append(", status=").append(this.status).append(", data=").append(this.data).append(')');
        return out.toString();
    }
}
