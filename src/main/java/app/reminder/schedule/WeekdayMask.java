/*
 * Stores a set of weekdays as a 7-bit mask, one bit per day. It can be parcelled as a single int.
 * It can return the set bits and clear bits. toText names the days, using the 127, 31 and 96 masks
 * as shorthands for all days, the weekday range and the two remaining days.
 */
package app.reminder.schedule;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.calvidex.waterreminder.R;

import java.text.DateFormatSymbols;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class WeekdayMask implements Parcelable {

    public int mask;
    public static final WeekdayMaskCreator CREATOR = new WeekdayMaskCreator(null);
    /**
     * Entry i holds the bit for short weekday name i + 1. Entry 0 is 64, the day that toText lists
     * first, followed by bits 1 through 32.
     */
    public static final int[] dayBits = {64, 1, 2, 4, 8, 16, 32};

    public static final class WeekdayMaskCreator implements Parcelable.Creator<WeekdayMask> {
        public WeekdayMaskCreator(DefaultConstructorMarker marker) {
        }

        public WeekdayMask createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new WeekdayMask(parcel);
        }

        public WeekdayMask[] newArray(int i) {
            return new WeekdayMask[i];
        }

        // Maps a day index onto one of the seven mask bits; index 2 lands on bit 0.
        public final int dayBit(int i) {
            // Index 1 gives 1 << 6 = 64, the same bit dayBits holds at position 0. Index 7 gives 1
            // << 5 = 32.
            return 1 << ((i + 5) % 7);
        }
    }

    public WeekdayMask(int i) {
        this.mask = i;
    }

    public WeekdayMask(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        this.mask = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeInt(this.mask);
    }

    public final Set<Integer> getDays() {
        HashSet hashSet = new HashSet();
        for (int i = 0; i < 7; i++) {
            // Bits are positive, so a non-zero AND means the day is set.
            if ((dayBits[i] & this.mask) > 0) {
                // The set holds the bit values themselves, for example 1 or 64, not day indices.
                hashSet.add(Integer.valueOf(dayBits[i]));
            }
        }
        return hashSet;
    }

    public final void clearBits(int i) {
        // ANDs with the inverse, so only the given bits are removed. For example, 127 with bits 96
        // cleared becomes 31.
        this.mask = (~i & this.mask);
    }

    // The days as a reminder row shows them: every day, workdays, weekend, or the short day names from Sunday
    public final String toText(Context context) {
        // Only these exact masks use the shorthand texts. 31 is bits 1 through 16, 96 is bits 32
        // and 64, and any other mix is spelled out day by day.
        if (mask == 127) return context.getString(R.string.every_day);
        if (mask == 31) return context.getString(R.string.every_workday);
        if (mask == 96) return context.getString(R.string.every_weekend);
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Names are joined with single spaces in dayBits order. For example, mask 65 gives the
            // short names at positions 1 and 2, such as "Sun Mon" in an English locale.
            if ((dayBits[i] & mask) > 0) text.append(text.length() > 0 ? " " : "").append(names[i + 1]);
        }
        return text.toString();
    }
}
