/*
 * Moves the weekly trend view one week forward when its next-week button is tapped. It checks the
 * view's shared weekCalendar against endCalendar and ignores the tap when both are on the same
 * week. Otherwise it advances weekCalendar, then asks the view to update its navigation and reload
 * its data.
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
 * 下一周按钮点击事件监听器
 */
public final class NextWeekClickListener implements View.OnClickListener {
    
    public final WeekHistoryTrendView trendView;
    
    public NextWeekClickListener(WeekHistoryTrendView trendView) {
        this.trendView = trendView;
    }
    
    @Override
    public final void onClick(View view) {
        WeekHistoryTrendView trendView = this.trendView;
        int defaultValue = WeekHistoryTrendView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(trendView, "this$0");
        Calendar endCalendar = trendView.endCalendar;
        Intrinsics.checkNotNull(endCalendar);
        long timeInMillis = endCalendar.getTimeInMillis();
        Calendar weekCalendar = trendView.weekCalendar;
        Intrinsics.checkNotNull(weekCalendar);
        long timeInMillis1 = weekCalendar.getTimeInMillis();
        // The year test runs first, so the same week number in an earlier year doesn't block the
        // step.
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.getDefault());
        if (AppUtils.matchesDate(timeInMillis1, format, format.format(Long.valueOf(timeInMillis)))) {
            Calendar endCalendar1 = trendView.endCalendar;
            Intrinsics.checkNotNull(endCalendar1);
            long timeInMillis2 = endCalendar1.getTimeInMillis();
            Calendar weekCalendar1 = trendView.weekCalendar;
            Intrinsics.checkNotNull(weekCalendar1);
            long timeInMillis3 = weekCalendar1.getTimeInMillis();
            Calendar calendar = AppUtils.createCalendarAt(Calendar.MONDAY, timeInMillis2);
            // calendar.get(3) is endCalendar's Calendar.WEEK_OF_YEAR. If AppUtils.getCalendarField
            // returns that same value for weekCalendar, the tap does nothing.
            if ((AppUtils.getCalendarField(Calendar.MONDAY, timeInMillis3, Calendar.WEEK_OF_YEAR) == calendar.get(Calendar.WEEK_OF_YEAR) ? 1 : 0) != 0) {
                return;
            }
        }
        Calendar weekCalendar1 = trendView.weekCalendar;
        Intrinsics.checkNotNull(weekCalendar1);
        // Adding 1 to WEEK_OF_YEAR moves seven days and carries into the next year when needed.
        weekCalendar1.add(Calendar.WEEK_OF_YEAR, 1);
        trendView.updateNavigation();
        trendView.refreshData();
    }
}
