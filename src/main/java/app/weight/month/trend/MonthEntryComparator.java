/*
 * Orders month chart entries by ascending x value.
 */
package app.weight.month.trend;

import com.github.mikephil.charting.data.Entry;

import java.util.Comparator;

public final class MonthEntryComparator implements Comparator<com.github.mikephil.charting.data.Entry> {
    public static final MonthEntryComparator INSTANCE = new MonthEntryComparator();

    @Override
    public final int compare(Entry p0, Entry p1) {
        // The cast truncates, so entries whose x values differ by less than one compare as equal.
        return (int) (p0.getX() - p1.getX());
    }
}
