/*
 * Turns a chart x value into an "MM/dd" label, treating the value as a day offset from the Monday
 * of the week in the view's weekCalendar. Each call reads weekCalendar and also sets its first day
 * of week.
 */
package app.history.week.trend;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.calvidex.waterreminder.WaterApplication;
import com.calvidex.waterreminder.main.home.history.view.week.WeekHistoryTrendView;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 星期轴格式化器
 */
public final class WeekdayAxisFormatter implements IAxisValueFormatter {
    
    public final WeekHistoryTrendView trendView;

    public WeekdayAxisFormatter(WeekHistoryTrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public final String getFormattedValue(float f, AxisBase axisBase) {
        WeekHistoryTrendView trendView = this.trendView;
        int defaultValue = WeekHistoryTrendView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(trendView, "this$0");
        Calendar weekCalendar = trendView.weekCalendar;
        Intrinsics.checkNotNull(weekCalendar);
        // Field 7 is DAY_OF_WEEK. It is read before setFirstDayOfWeek runs, and that order doesn't
        // change the value it returns.
        int dayOfWeek = weekCalendar.get(Calendar.DAY_OF_WEEK);
        Calendar weekCalendar1 = trendView.weekCalendar;
        Intrinsics.checkNotNull(weekCalendar1);
        weekCalendar1.setFirstDayOfWeek(2);
        Calendar instance = Calendar.getInstance();
        Calendar weekCalendar2 = trendView.weekCalendar;
        Intrinsics.checkNotNull(weekCalendar2);
        instance.setTime(weekCalendar2.getTime());
        // Calendar.MONDAY is 2, so 2 - dayOfWeek moves back to Monday and f then counts days
        // forward. For a Thursday (5) and f = 6, the step is +3, which lands on Sunday. For a
        // Sunday (1) the step is +1. Fractions of f are truncated.
        instance.add(Calendar.DATE, 2 - dayOfWeek + ((int) f));
        return new SimpleDateFormat("MM/dd", WaterApplication.getInstance().locale).format(new Date(instance.getTimeInMillis()));
    }
}
