/*
 * Handles the month chart's next-year button by moving the shown year forward one step, stopping
 * at the year of the view's end calendar.
 */
package app.home.history.view.month.listener;

import android.view.View;

import app.util.AppUtils;

import com.calvidex.waterreminder.main.home.history.view.month.MonthHistoryTrendView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MonthNextYearClickListener implements View.OnClickListener {

    // 月趋势图组件引用
    public final MonthHistoryTrendView monthView;

    // 构造函数注入月趋势图组件对象
    public MonthNextYearClickListener(MonthHistoryTrendView monthView) {
        this.monthView = monthView;
    }

    @Override
    public final void onClick(View v) {
        MonthHistoryTrendView trendView = this.monthView;

        int zero = MonthHistoryTrendView.ZERO;

        long anchorYearMS = trendView.endCalendar.getTimeInMillis();
        long shownYearMS = trendView.currentCalendar.getTimeInMillis();
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        // 已显示到最新年份时不再后翻
        if (!AppUtils.matchesDate(shownYearMS, yearFormat, yearFormat.format(anchorYearMS))) {
            trendView.currentCalendar.add(Calendar.YEAR, 1);
            trendView.refreshYearHeader();
            trendView.refreshChart();
        }
    }
}
