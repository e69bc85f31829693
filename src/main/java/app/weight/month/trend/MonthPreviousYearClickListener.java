/*
 * Moves the month trend view back one year per click, unless AppUtils.matchesDate matches the
 * view's today millis against the start date's year. That calendar shifts in place, and then the
 * header and chart are redrawn.
 */
package app.weight.month.trend;

import android.view.View;

import com.calvidex.waterreminder.main.weight.view.month.WeightMonthHistoryTrendView;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MonthPreviousYearClickListener implements View.OnClickListener {
    public final WeightMonthHistoryTrendView trendView;

    @Override
    public final void onClick(View it) {
        Calendar startDate = trendView.startDate;
        // Both startDate and today must be set before a click, or checkNotNull throws.
        Intrinsics.checkNotNull(startDate);
        long startMillis = startDate.getTimeInMillis();
        Calendar today = trendView.today;
        Intrinsics.checkNotNull(today);
        long todayMillis = today.getTimeInMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.getDefault());
        // stop once the first year with data is shown
        if (!AppUtils.matchesDate(todayMillis, format, format.format(Long.valueOf(startMillis)))) {
            Calendar shown = trendView.today;
            if (shown != null) {
                shown.add(Calendar.YEAR, -1);
            }
            // Refreshing after the shift lets the header, arrows and chart all read the updated
            // year.
            trendView.refreshHeaderAndArrows();
            trendView.refreshChart();
        }
    }

    public MonthPreviousYearClickListener(WeightMonthHistoryTrendView trendView) {
        this.trendView = trendView;
    }
}
