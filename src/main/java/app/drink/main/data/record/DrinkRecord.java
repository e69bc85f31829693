/*
 * Holds one logged drink: its id, time, volume and drink type id. It can be passed through a
 * Parcel, and records sort by drinkTime. findDrinkType resolves the type id against the drink-type
 * list cached by DrinkStorage and falls back to the default type. getActualVolume runs the stored
 * volume through that type's conversion. equals and hashCode use all four fields, while compareTo
 * looks only at the time.
 */
package app.drink.main.data.record;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.AppContextHolder;
import app.health.settings.DrinkStorage;
import app.util.AppUtils;

import com.calvidex.waterreminder.data.bean.DrinkType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.Objects;

public final class DrinkRecord implements Parcelable, Comparable<DrinkRecord> {
    /**
     * Android's Parcel machinery looks up this static CREATOR field by name to rebuild records
     * written by writeToParcel.
     */
    public static final DrinkRecordCreator CREATOR = new DrinkRecordCreator(null);

    public long recordId;

    public long drinkTime;

    public float drinkVolume;

    public int drinkTypeId;

    public static final class DrinkRecordCreator implements Parcelable.Creator<DrinkRecord> {
        public DrinkRecordCreator(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @Override // android.os.Parcelable.Creator
        public DrinkRecord createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the reads run in the order recordId,
            // drinkTime, drinkVolume, drinkTypeId, which must match the order in writeToParcel.
            return new DrinkRecord(parcel.readLong(), parcel.readLong(), parcel.readFloat(), parcel.readInt());
        }

        @Override // android.os.Parcelable.Creator
        public DrinkRecord[] newArray(int i) {
            return new DrinkRecord[i];
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Comparable
    public int compareTo(DrinkRecord drinkRecord) {
        DrinkRecord other = drinkRecord;
        Intrinsics.checkNotNullParameter(other, "other");
        long thisTime = this.drinkTime;
        long otherTime = other.drinkTime;
        // Orders by drinkTime alone, so two records logged at the same millisecond compare as 0
        // even when their ids or volumes differ.
        return thisTime > otherTime ? 1 : thisTime == otherTime ? 0 : -1;
    }

    public final DrinkType findDrinkType() {
        DrinkType obj;
        // loadDrinkTypes hands back the shared cached list and reads storage or the bundled asset
        // only while that cache is empty, so the first call can do disk I/O.
        Iterator<DrinkType> it = DrinkStorage.INSTANCE.loadDrinkTypes(AppContextHolder.Companion.getContext()).iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (obj.getId() == this.drinkTypeId) {
                break;
            }
        }
        DrinkType drinkType = obj;
        // An id that matches no cached type, or an empty cache, gives DrinkType.default_ instead
        // of null.
        if (drinkType == null) {
            Objects.requireNonNull(DrinkType.Companion);
            drinkType = DrinkType.default_;
        }
        return drinkType;
    }

    public DrinkRecord(long recordId, long drinkTime, float drinkVolume, int drinkTypeId) {
        this.recordId = recordId;
        this.drinkTime = drinkTime;
        this.drinkVolume = drinkVolume;
        this.drinkTypeId = drinkTypeId;
    }

    public final int getActualVolume() {
        // The result comes from the resolved type's conversion, so a record with an unknown type
        // id is converted with the default type.
        return findDrinkType().transformActualVolume(this.drinkVolume);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrinkRecord)) {
            return false;
        }
        DrinkRecord drinkRecord = (DrinkRecord) obj;
        // Volumes are compared as boxed Floats, which compare bit patterns: NaN equals NaN and
        // 0.0f differs from -0.0f, consistent with floatToIntBits in hashCode.
        return this.recordId == drinkRecord.recordId && this.drinkTime == drinkRecord.drinkTime && Intrinsics.areEqual(Float.valueOf(this.drinkVolume), Float.valueOf(drinkRecord.drinkVolume)) && this.drinkTypeId == drinkRecord.drinkTypeId;
    }

    public int hashCode() {
        // Folds the fields with multiplier 31 in the order recordId, drinkTime, volume, type id.
        return Integer.hashCode(this.drinkTypeId) + ((Float.floatToIntBits(this.drinkVolume) + ((Long.hashCode(this.drinkTime) + (Long.hashCode(this.recordId) * 31)) * 31)) * 31);
    }

    public String toString() {
        return AppUtils.newBuilder("DrinkRecord(id=").append(this.recordId).append(", drinkTime=").append(this.drinkTime)
                .append(", drinkVolume=").append(this.drinkVolume).append(", drinkTypeId=").append(this.drinkTypeId)
                .append(')').toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The field order here is the wire format that createFromParcel reads back.
        parcel.writeLong(this.recordId);
        parcel.writeLong(this.drinkTime);
        parcel.writeFloat(this.drinkVolume);
        parcel.writeInt(this.drinkTypeId);
    }
}
