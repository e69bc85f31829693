/*
 * Handles clicks by returning the day trend view to today through its scrollToToday method; the
 * clicked view itself is unused.
 */
package app.weight.chart.listener;

import android.view.View;

import com.calvidex.waterreminder.main.weight.view.day.WeightDayHistoryTrendView;

public final class DayTrendClickListener implements View.OnClickListener {
    public final WeightDayHistoryTrendView trendView;

    @Override
    public final void onClick(View it) {
        trendView.scrollToToday();
    }

    public DayTrendClickListener(WeightDayHistoryTrendView trendView) {
        this.trendView = trendView;
    }
}
