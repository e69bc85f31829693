/*
 * Formats month chart axis values as two-digit month numbers through one shared stateless
 * instance.
 */
package app.home.history.view.month.listener;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.calvidex.waterreminder.main.home.history.view.month.MonthHistoryTrendView;

import java.util.Arrays;

public final class MonthAxisValueFormatter implements IAxisValueFormatter {

    public static final MonthAxisValueFormatter INSTANCE = new MonthAxisValueFormatter();

    @Override
    public final String getFormattedValue(float value, AxisBase axis) {
        int zero = MonthHistoryTrendView.ZERO;
        // 月份从1开始，两位显示
        String label = String.format("%02d", Arrays.copyOf(new Object[]{(int) (value + 1)}, 1));
        return label;
    }
}
