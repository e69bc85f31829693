/*
 * Holds a volume, a target, a timestamp, a duration and a flags word that can be passed through a
 * Parcel, and entries sort by timestamp. One constructor takes the values directly. The other
 * reads them from a Parcel in the same order that writeToParcel writes them, and the CREATOR
 * delegates to it. Neither equals nor hashCode is overridden, so two entries are equal only when
 * they are the same object.
 */
package app.drink.main.data.record;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduleEntry implements Parcelable, Comparable<ScheduleEntry> {
    public static final ScheduleEntryCreator CREATOR = new ScheduleEntryCreator(null);

    public float volume;

    public float target;

    public long timestamp;

    public long duration;

    public int flags;

    public static final class ScheduleEntryCreator implements Parcelable.Creator<ScheduleEntry> {
        public ScheduleEntryCreator(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @Override // android.os.Parcelable.Creator
        public ScheduleEntry[] newArray(int i) {
            return new ScheduleEntry[i];
        }

        @Override // android.os.Parcelable.Creator
        public ScheduleEntry createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Delegates to the Parcel constructor, which owns the field order.
            return new ScheduleEntry(parcel);
        }
    }

    public ScheduleEntry(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The read order (float, float, long, long, int) must stay identical to writeToParcel, or
        // every later field is read from the wrong bytes.
        float readFloat = parcel.readFloat();
        float readFloat2 = parcel.readFloat();
        long readLong = parcel.readLong();
        long readLong2 = parcel.readLong();
        int readInt = parcel.readInt();
        this.volume = readFloat;
        this.target = readFloat2;
        this.timestamp = readLong;
        this.duration = readLong2;
        this.flags = readInt;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Comparable
    public int compareTo(ScheduleEntry scheduleEntry) {
        ScheduleEntry other = scheduleEntry;
        Intrinsics.checkNotNullParameter(other, "other");
        long thisTimestamp = this.timestamp;
        long otherTimestamp = other.timestamp;
        // Only timestamp decides the order, so entries with the same timestamp compare as 0
        // whatever their volumes or flags.
        return thisTimestamp > otherTimestamp ? 1 : thisTimestamp == otherTimestamp ? 0 : -1;
    }

    public ScheduleEntry(float volume, float target, long timestamp, long duration, int flags) {
        this.volume = volume;
        this.target = target;
        this.timestamp = timestamp;
        this.duration = duration;
        this.flags = flags;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Must mirror the read sequence in the Parcel constructor.
        parcel.writeFloat(this.volume);
        parcel.writeFloat(this.target);
        parcel.writeLong(this.timestamp);
        parcel.writeLong(this.duration);
        parcel.writeInt(this.flags);
    }
}
