/*
 * Formats each plotted weight value on the day chart as a rounded label string; the single shared
 * INSTANCE holds no state.
 */
package app.weight.chart.listener;

import app.core.AppContextHolder;
import app.util.AppUtils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class DayValueFormatter implements IValueFormatter {
    public static final DayValueFormatter INSTANCE = new DayValueFormatter();

    @Override
    public final String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
        double d = value;
        float rounded;
        if (Double.isNaN(d)) {
            // NaN is only fatal in debug builds; otherwise it is shown as zero
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw new NumberFormatException("Infinity or NaN: NaN");
            }
            rounded = 0.0F;
        } else {
            // Only NaN is trapped above. Infinite values still reach roundToFloat, called here
            // with 1 and 4, and String.valueOf renders the float result.
            rounded = AppUtils.roundToFloat(d, 1, 4);
        }
        return String.valueOf(rounded);
    }
}
