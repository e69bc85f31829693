/*
 * Immutable value object carrying the parameters of a WeChat pay request, with Gson SerializedName
 * keys mapping the JSON fields such as "partnerid" and "package" onto these names. It can be
 * passed between Android components as a Parcelable. writeToParcel writes the eight fields in
 * declaration order, and CREATOR reads them back in that same order into the constructor. equals
 * and hashCode both cover all eight fields, and toString prints them under the label PayData.
 */
package app.wxapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * 微信支付数据
 */
public  final class WxPayData implements Parcelable   {
    /**
     * 应用id
     */
    @SerializedName("appid")
    public   final String appId   ;
    /**
     * 商户id
     */
    @SerializedName("partnerid")
    public   final String partnerId   ;
    /**
     * 预付款id
     */
    @SerializedName("prepayid")
    public   final String prepayId   ;
    /**
     * 包参数
     */
    @SerializedName("package")
    public   final String packageValue   ;
    /**
     * 随机字符串
     */
    @SerializedName("noncestr")
    public   final String nonceStr   ;
    /**
     * 时间戳
     */
    @SerializedName("timestamp")
    public   final  int timeStamp   ;
    /**
     * 签名
     */
    @SerializedName("sign")
    public   final String sign          ;
    /**
     * 支付类型
     */
    @SerializedName("type")
    public   final int payType          ;

    /**
     * Reads five strings, an int, a string and an int, which is exactly the order writeToParcel
     * writes; changing either side alone breaks the round trip.
     */
    public static final Parcelable.Creator<WxPayData> CREATOR = (new Parcelable.Creator() {
        @Override
        public WxPayData createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Argument order follows the constructor: appId, partnerId, prepayId, packageValue,
            // nonceStr, timeStamp, sign, payType.
            return new WxPayData(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readInt());
        }

        @Override
        public WxPayData[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new WxPayData[size];
        }
    });

    /**
     * Each of the six string arguments is checked and the constructor throws if any is null; the
     * two int fields need no check.
     */
    public WxPayData(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, int timeStamp, String sign, int payType) {
        Intrinsics.checkParameterIsNotNull(appId, "appId");
        Intrinsics.checkParameterIsNotNull(partnerId, "partnerId");
        Intrinsics.checkParameterIsNotNull(prepayId, "prepayId");
        Intrinsics.checkParameterIsNotNull(packageValue, "packageValue");
        Intrinsics.checkParameterIsNotNull(nonceStr, "nonceStr");
        Intrinsics.checkParameterIsNotNull(sign, "sign");
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.packageValue = packageValue;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
        this.payType = payType;
    }

    /**
     * Returns payType.
     */
    public final int getType() {
        return this.payType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Produces text such as "PayData(appId=a, partnerId=b, ..., type=1)"; the label is
        // PayData, not the class name.
        return builder.append(   "PayData(appId=").append(this.appId).append(", partnerId=").append(this.partnerId).append(", prepayId=").append(this.prepayId).append(", packageValue=").append(this.packageValue).append(", nonceStr=").append(this.nonceStr).append(", timeStamp=").append(this.timeStamp).append(", sign=").append(this.sign).append(", type=").append(this.payType).append(')').toString();
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as h = h * 31 + field, using String.hashCode for
        // strings and the raw value for ints; for example two fields with hashes 2 and 3 give 2 *
        // 31 + 3 = 65. Overflow simply wraps, and the field set matches equals.
        return (((((((((this.appId.hashCode() * 31 + this.partnerId.hashCode()) * 31 + this.prepayId.hashCode()) * 31 + this.packageValue.hashCode()) * 31 + this.nonceStr.hashCode()) * 31 + this.timeStamp) * 31 + this.sign.hashCode()) * 31) + this.payType));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WxPayData)) {
            return false;
        } else {
            WxPayData that = (WxPayData)other;
            // Fields are compared in declaration order, and the first mismatch returns false.
            if (!Intrinsics.areEqual(this.appId, that.appId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.partnerId, that.partnerId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.prepayId, that.prepayId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.packageValue, that.packageValue)) {
                return false;
            } else if (!Intrinsics.areEqual(this.nonceStr, that.nonceStr)) {
                return false;
            } else {
                // The int fields are compared by value directly.
                if (this.timeStamp != that.timeStamp) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.sign, that.sign)) {
                    return false;
                } else {
                    return this.payType == that.payType;
                }
            }
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkParameterIsNotNull(out, "out");
        // Write order must stay in step with CREATOR.createFromParcel.
        out.writeString(this.appId);
        out.writeString(this.partnerId);
        out.writeString(this.prepayId);
        out.writeString(this.packageValue);
        out.writeString(this.nonceStr);
        out.writeInt(this.timeStamp);
        out.writeString(this.sign);
        out.writeInt(this.payType);
    }
}
