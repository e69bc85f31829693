/*
 * Labels the day trend chart's x axis with "M/dd" dates, counted back from the current date by the
 * number of records the trend view displays.
 */
package app.weight.chart.listener;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.calvidex.waterreminder.main.weight.view.day.WeightDayHistoryTrendView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DayAxisFormatter implements IAxisValueFormatter {
    public final WeightDayHistoryTrendView trendView;

    @Override
    public final String getFormattedValue(float value, AxisBase base) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(2);
        int size = trendView.getDisplayedWeightRecordDataSize();
        // the axis always spans at least seven days
        int minimumDays = 7;
        if (size >= 7) {
            minimumDays = size;
        }
        if (size < 4) {
            c.add(Calendar.DATE, 4 - size);
        }
        // With 10 records, x 10 maps to today and x 9 to yesterday. With 2 records the minimum is
        // 7 and the date first moves 2 days ahead, so x 7 shows two days from now. The cast
        // truncates toward zero.
        c.add(Calendar.DATE, (int) (value - minimumDays));
        return new SimpleDateFormat("M/dd", Locale.CHINESE).format(Long.valueOf(c.getTimeInMillis()));
    }

    public DayAxisFormatter(WeightDayHistoryTrendView trendView) {
        this.trendView = trendView;
    }
}
