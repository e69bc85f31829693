/*
 * Moves the month trend view forward one year per click, unless AppUtils.matchesDate matches the
 * view's today millis against the end date's year. The today calendar changes in place, and then
 * the header and chart are redrawn.
 */
package app.weight.month.trend;

import android.view.View;

import com.calvidex.waterreminder.main.weight.view.month.WeightMonthHistoryTrendView;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MonthNextYearClickListener implements View.OnClickListener {
    public final WeightMonthHistoryTrendView trendView;

    @Override
    public final void onClick(View it) {
        Calendar endDate = trendView.endDate;
        // Both endDate and today must be set before a click, or checkNotNull throws.
        Intrinsics.checkNotNull(endDate);
        long endMillis = endDate.getTimeInMillis();
        Calendar today = trendView.today;
        Intrinsics.checkNotNull(today);
        long todayMillis = today.getTimeInMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.getDefault());
        // stop once the last year with data is shown
        if (!AppUtils.matchesDate(todayMillis, format, format.format(Long.valueOf(endMillis)))) {
            Calendar shown = trendView.today;
            Intrinsics.checkNotNull(shown);
            shown.add(Calendar.YEAR, 1);
            // The header and arrows are refreshed after the year changes, so they read the new
            // value.
            trendView.refreshHeaderAndArrows();
            trendView.refreshChart();
        }
    }

    public MonthNextYearClickListener(WeightMonthHistoryTrendView trendView) {
        this.trendView = trendView;
    }
}
