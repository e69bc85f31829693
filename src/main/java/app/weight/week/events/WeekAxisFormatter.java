/*
 * Labels the week trend chart's x axis with "M/dd" dates, stepping in whole weeks from an anchor
 * built from the current time and the record count the week trend view displays.
 */
package app.weight.week.events;

import app.util.AppUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.calvidex.waterreminder.main.weight.view.week.WeightWeekHistoryTrendView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class WeekAxisFormatter implements IAxisValueFormatter {
    public final WeightWeekHistoryTrendView trendView;

    @Override
    public final String getFormattedValue(float value, AxisBase base) {
        Calendar dateCal = Calendar.getInstance();
        dateCal.setFirstDayOfWeek(2);
        long currentTimeMillis = System.currentTimeMillis();
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(currentTimeMillis);
        // weeks start on Monday, so Sunday still belongs to the previous week
        if (Calendar.SUNDAY == nowCal.get(Calendar.DAY_OF_WEEK)) {
            nowCal.add(Calendar.DATE, -1);
        }

        nowCal.setFirstDayOfWeek(2);
        // The anchor goes through AppUtils.shiftCalendar with its day of week. Its minute is then
        // set to 0, and calendarMillis, given 0 for second and millisecond, supplies dateCal's
        // time.
        AppUtils.shiftCalendar(nowCal, nowCal.get(Calendar.DAY_OF_WEEK), Calendar.DATE, Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        dateCal.setTimeInMillis(AppUtils.calendarMillis(nowCal, Calendar.SECOND, 0, Calendar.MILLISECOND, 0));
        int size = trendView.getDisplayedWeightRecordDataSize();
        int minimumWeeks = size;
        if (size < 7) {
            minimumWeeks = 7;
        }

        if (size < 4) {
            dateCal.add(Calendar.WEEK_OF_YEAR, 4 - size);
        }

        // With 3 records the minimum is 7 weeks and the anchor first moves 1 week ahead, so x 6
        // shows the anchor and x 7 the week after. With 9 records, x 9 is the anchor.
        dateCal.add(Calendar.WEEK_OF_YEAR, (int) (value - minimumWeeks));
        return new SimpleDateFormat("M/dd", Locale.CHINESE).format(Long.valueOf(dateCal.getTimeInMillis()));
    }

    public WeekAxisFormatter(WeightWeekHistoryTrendView trendView) {
        this.trendView = trendView;
    }
}
