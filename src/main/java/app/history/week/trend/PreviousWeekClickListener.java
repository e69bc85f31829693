/*
 * Moves the weekly trend view one week back when its previous-week button is tapped. It checks the
 * view's shared weekCalendar against startCalendar and ignores the tap when both are on the same
 * week. Otherwise it steps back one week, then has the view update its navigation and reload its
 * data.
 */
package app.history.week.trend;

import android.view.View;

import app.util.AppUtils;

import com.calvidex.waterreminder.main.home.history.view.week.WeekHistoryTrendView;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 上一周按钮点击事件监听器
 */
public final class PreviousWeekClickListener implements View.OnClickListener {
    
    public final WeekHistoryTrendView trendView;
    
    public PreviousWeekClickListener(WeekHistoryTrendView trendView) {
        this.trendView = trendView;
    }
    
    @Override
    public final void onClick(View view) {
        WeekHistoryTrendView trendView = this.trendView;
        int defaultValue = WeekHistoryTrendView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(trendView, "this$0");
        Calendar startCalendar = trendView.startCalendar;
        Intrinsics.checkNotNull(startCalendar);
        long timeInMillis = startCalendar.getTimeInMillis();
        Calendar weekCalendar = trendView.weekCalendar;
        Intrinsics.checkNotNull(weekCalendar);
        long timeInMillis1 = weekCalendar.getTimeInMillis();
        // Comparing the "yyyy" strings first stops a matching week number from another year from
        // ending the walk back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.getDefault());
        if (AppUtils.matchesDate(timeInMillis1, format, format.format(Long.valueOf(timeInMillis)))) {
            Calendar startCalendar1 = trendView.startCalendar;
            Intrinsics.checkNotNull(startCalendar1);
            long timeInMillis2 = startCalendar1.getTimeInMillis();
            Calendar weekCalendar1 = trendView.weekCalendar;
            Intrinsics.checkNotNull(weekCalendar1);
            long timeInMillis3 = weekCalendar1.getTimeInMillis();
            Calendar calendar = AppUtils.createCalendarAt(Calendar.MONDAY, timeInMillis2);
            // calendar.get(3) is startCalendar's WEEK_OF_YEAR. If it equals the value
            // AppUtils.getCalendarField returns for weekCalendar, the view is already at its first
            // week.
            if ((AppUtils.getCalendarField(Calendar.MONDAY, timeInMillis3, Calendar.WEEK_OF_YEAR) == calendar.get(Calendar.WEEK_OF_YEAR) ? 1 : 0) != 0) {
                return;
            }
        }
        Calendar weekCalendar1 = trendView.weekCalendar;
        // When weekCalendar is null the step is skipped, but navigation and refresh still run.
        if (weekCalendar1 != null) {
            weekCalendar1.add(Calendar.WEEK_OF_YEAR, -1);
        }
        trendView.updateNavigation();
        trendView.refreshData();
    }
}
