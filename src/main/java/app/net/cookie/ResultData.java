/*
 * Immutable holder for a parsed API envelope whose equality, hash and text form are derived from
 * code, message and data.
 */
package app.net.cookie;

import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ResultData {
    public final Object data;
    public final int code;
    public final String message;

    public ResultData(int code, String msg, Object data) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // data is never null; from ApiCallback it is a JSONObject, a JSONArray or a String.
        Intrinsics.checkNotNullParameter(data, "data");
        this.code = code;
        this.message = msg;
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultData)) {
            return false;
        }
        ResultData resultData = (ResultData) obj;
        if (this.code != resultData.code) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, resultData.message)) {
            return false;
        }
        // data is compared by its own equals, which for org.json objects is identity, so equal
        // JSON held in different objects is not equal.
        return Intrinsics.areEqual(this.data, resultData.data);
    }

    @Override
    public int hashCode() {
        return this.data.hashCode() + AppUtils.hashScaled(this.message, this.code * 31, 31);
    }

    @Override
    public String toString() {
        // For example: HBResultData(code=0, msg=ok, data={}).
        StringBuilder newBuilder = AppUtils.newBuilder("HBResultData(code=");
        newBuilder.append(this.code);
        newBuilder.append(", msg=");
        newBuilder.append(this.message);
        newBuilder.append(", data=");
        newBuilder.append(this.data);
        newBuilder.append(')');
        return newBuilder.toString();
    }
}
