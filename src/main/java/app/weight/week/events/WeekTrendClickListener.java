/*
 * Handles clicks by sending the week trend view back to today through its scrollToToday method;
 * the clicked view is unused.
 */
package app.weight.week.events;

import android.view.View;

import com.calvidex.waterreminder.main.weight.view.week.WeightWeekHistoryTrendView;

public final class WeekTrendClickListener implements View.OnClickListener {
    public final WeightWeekHistoryTrendView trendView;

    @Override
    public final void onClick(View it) {
        trendView.scrollToToday();
    }

    public WeekTrendClickListener(WeightWeekHistoryTrendView trendView) {
        this.trendView = trendView;
    }
}
