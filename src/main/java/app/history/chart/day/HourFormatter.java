/*
 * Formats an axis value as a two-digit hour plus ":00", dropping any fraction, so 7.9 becomes
 * "07:00". It holds no state, so the one INSTANCE is shared.
 */
package app.history.chart.day;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public final class HourFormatter implements IAxisValueFormatter {
    public static final HourFormatter INSTANCE = new HourFormatter();

    @Override
    public final String getFormattedValue(float value, AxisBase axis) {
        String hourString = String.format("%02d", (int) value);
        return hourString + ":00";
    }
}
