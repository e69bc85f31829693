/*
 * Formats an axis value as an hour counted from startHour: with startHour 6, value 3 becomes
 * "09:00". The sum is not wrapped, so 20 plus 5 prints "25:00".
 */
package app.history.chart.day;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public final class HourOffsetFormatter implements IAxisValueFormatter {
    public final int startHour;

    public HourOffsetFormatter(int startHour) {
        this.startHour = startHour;
    }

    @Override
    public final String getFormattedValue(float value, AxisBase axis) {
        String hourString =
            String.format("%02d", startHour + (int) value);
        return hourString + ":00";
    }
}
