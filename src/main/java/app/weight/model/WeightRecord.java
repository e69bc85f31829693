/*
 * Holds one weight entry as a Room row in weight_record, keyed by recordTime, and lets it be
 * passed between components as a Parcelable. Equality and hashing use both fields, but ordering
 * uses recordTime alone, so two records with the same time and different weights compare as 0 yet
 * are not equal.
 */
package app.weight.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.util.AppUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity(
        tableName = "weight_record",
        indices = {@Index("record_time")}
)
public final class WeightRecord implements Parcelable, Comparable {

    // Sorts ascending by recordTime and ignores weight; the explicit three-way test cannot
    // overflow the way subtracting two longs and casting to int could.
    public int compareTo(Object other) {
        WeightRecord otherRecord = (WeightRecord) other;
        return this.recordTime > ((WeightRecord) otherRecord).recordTime ? 1 : (this.recordTime == ((WeightRecord) otherRecord).recordTime ? 0 : -1);
    }

    // As the primary key, recordTime allows at most one row per time value, and the DAO's insert
    // replaces an existing row with the same time.
    @PrimaryKey
    @ColumnInfo(name = "record_time")
    public long recordTime;
    @ColumnInfo(name = "weight")
    public float weight;
    public static final WeightRecord.WeightRecordCreator CREATOR = new WeightRecord.WeightRecordCreator((DefaultConstructorMarker) null);

    public WeightRecord(long recordTime, float weight) {
        this.recordTime = recordTime;
        this.weight = weight;
    }

    public int describeContents() {
        return 0;
    }

    // Field order here must match createFromParcel: the long first, then the float.
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.recordTime);
        parcel.writeFloat(this.weight);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WeightRecord) {
                WeightRecord otherRecord = (WeightRecord) other;
                if (this.recordTime != ((WeightRecord) otherRecord).recordTime) {
                    return false;
                }

                if (!Intrinsics.areEqual((Float) this.weight, ((WeightRecord) otherRecord).weight)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public String toString() {
        return AppUtils.newBuilder("WeightRecord(recordTime=").append(this.recordTime).append(", weight=").append(this.weight).append(')').toString();
    }

    // Example: recordTime 1 and weight 0f give 31 × 1 + 0 = 31.
    public int hashCode() {
        byte multiplier = 31;
        int result = multiplier * Long.hashCode(this.recordTime);
        result += Float.floatToIntBits(this.weight);
        return result;
    }

    public static final class WeightRecordCreator implements Parcelable.Creator {
        public WeightRecordCreator(DefaultConstructorMarker marker) {
        }

        public WeightRecord createFromParcel(Parcel parcel) {
            long recordTime = parcel.readLong();
            float weight = parcel.readFloat();
            return new WeightRecord(recordTime, weight);
        }

        public WeightRecord[] newArray(int size) {
            return new WeightRecord[size];
        }
    }
}
