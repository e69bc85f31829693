/*
 * Orders week chart entries by ascending x value.
 */
package app.weight.week.events;

import com.github.mikephil.charting.data.Entry;

import java.util.Comparator;

public final class WeekEntryComparator implements Comparator<com.github.mikephil.charting.data.Entry> {
    public static final WeekEntryComparator INSTANCE = new WeekEntryComparator();

    @Override
    public final int compare(Entry p0, Entry p1) {
        // Differences under one truncate to zero, so such entries compare equal.
        return (int) (p0.getX() - p1.getX());
    }
}
