/*
 * Holds a reminder time as an hour and minute, a WeekdayMask of active days, and an enabled flag.
 * It can be written to a Parcel and read back. Order is by milliseconds since midnight. A new
 * instance from either plain constructor covers all seven days and starts enabled.
 */
package app.reminder.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimeOfDay implements Parcelable, Comparable<TimeOfDay> {

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final TimeOfDayCreator CREATOR = new TimeOfDayCreator(null);
    public boolean enabled;
    public WeekdayMask days;
    public int hour;
    public int minute;

    public static final class TimeOfDayCreator implements Parcelable.Creator<TimeOfDay> {
        public TimeOfDayCreator(DefaultConstructorMarker marker) {
        }

        public TimeOfDay createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new TimeOfDay(parcel, null);
        }

        public TimeOfDay[] newArray(int i) {
            return new TimeOfDay[i];
        }
    }

    /**
     * The fields are read in the same order writeToParcel writes them: days, hour, minute, then a
     * single enabled byte. Changing one side without the other corrupts every field that follows.
     */
    public TimeOfDay(Parcel parcel, DefaultConstructorMarker marker) {
        this.days = (WeekdayMask) parcel.readParcelable(WeekdayMask.class.getClassLoader());
        this.hour = parcel.readInt();
        this.minute = parcel.readInt();
        this.enabled = parcel.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public TimeOfDay(int i, int i2) {
        // 127 sets all seven low bits, so a new time applies to every day.
        this.days = new WeekdayMask(127);
        this.hour = i;
        this.minute = i2;
        this.enabled = true;
    }

    public TimeOfDay(long j) {
        long j2 = 3600000;
        // Splits a millisecond offset into parts. For example, 5,400,000 ms gives hour 1 and
        // minute 30; seconds are dropped. Values of a day or more give an hour above 23.
        this.hour = (int) (j / j2);
        this.minute = (int) ((j % j2) / 60000);
        this.days = new WeekdayMask(127);
        this.enabled = true;
    }

    public final long toMillis() {
        // This is the inverse of the millisecond constructor: hour 1, minute 30 gives 5,400,000.
        // It uses int arithmetic, which holds up to hour 23 (82,800,000).
        return (long) ((this.hour * 60 * 60 * 1000) + (this.minute * 60 * 1000));
    }

    public int compareTo(TimeOfDay timeOfDay) {
        Intrinsics.checkNotNullParameter(timeOfDay, "o");
        // Compares by hour and minute only. Days and the enabled flag are ignored, so two times at
        // 07:00 with different days compare as equal.
        if (((long) ((this.hour * 60 * 60 * 1000) + (this.minute * 60 * 1000))) > ((long) ((timeOfDay.hour * 60 * 60 * 1000) + (timeOfDay.minute * 60 * 1000)))) {
            return 1;
        }
        return ((long) ((this.hour * 60 * 60 * 1000) + (this.minute * 60 * 1000))) == ((long) ((timeOfDay.hour * 60 * 60 * 1000) + (timeOfDay.minute * 60 * 1000))) ? 0 : -1;
    }

    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeParcelable(this.days, i);
        parcel.writeInt(this.hour);
        parcel.writeInt(this.minute);
        // Non-zero reads back as true on the reading side, so 1 and 0 round-trip the flag.
        parcel.writeByte(this.enabled ? (byte) 1 : 0);
    }
}
