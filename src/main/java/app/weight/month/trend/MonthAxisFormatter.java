/*
 * Labels the month trend chart's x axis with two-digit month numbers, where x 1 is January of the
 * year the trend view is showing.
 */
package app.weight.month.trend;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.calvidex.waterreminder.main.weight.view.month.WeightMonthHistoryTrendView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MonthAxisFormatter implements IAxisValueFormatter {
    public final WeightMonthHistoryTrendView trendView;

    @Override
    public final String getFormattedValue(float value, AxisBase base) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(2);
        Calendar today = trendView.today;
        // Without a shown year, the current year stays.
        if (today != null) {
            c.set(Calendar.YEAR, today.get(Calendar.YEAR));
        }
        c.set(Calendar.MONTH, 0);
        // x 3 moves January forward two months to March, shown as "03". x 13 rolls into the next
        // January and shows "01".
        c.add(Calendar.MONTH, (int)value - 1);
        return new SimpleDateFormat("MM", Locale.CHINESE).format(Long.valueOf(c.getTimeInMillis()));
    }

    public MonthAxisFormatter(WeightMonthHistoryTrendView trendView) {
        this.trendView = trendView;
    }
}
