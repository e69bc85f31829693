/*
 * Handles a tap on a day cell of the visible page. Days without a record are ignored. Otherwise
 * the absolute selected position is stored and the trend view is refreshed.
 */
package app.history.chart.day;

import android.view.View;

import app.dialog.OnItemClickListener;

import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;

public final class DayItemClickListener implements OnItemClickListener {
    public final DayHistoryTrendView trendView;

    public DayItemClickListener(DayHistoryTrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public void onItemClick(View view,
    int index) {
        if (!DayHistoryTrendView.hasRecordOnDay(this.trendView, index)) {
            return;
        }

        DayHistoryTrendView trend = trendView;
        int page = trend.currentPage;
        // Each page holds seven days, so tapping index 3 on page 2 selects position 17.
        trend.selectedPosition = 7 * page + index;
        trend.refreshViews();
    }
}
