/*
 * Handles a tap on a day item that has a record by storing the tapped index as the selected
 * position and refreshing the trend view; taps on days without a record do nothing.
 */
package app.history.chart.day;

import android.view.View;

import app.dialog.OnItemClickListener;

import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;

public final class DayItemSelectListener implements OnItemClickListener {
    public final DayHistoryTrendView trendView;

    public DayItemSelectListener(DayHistoryTrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public void onItemClick(View view,
    int index) {
        if (!DayHistoryTrendView.hasRecordOnDay(this.trendView, index)) {
            return;
        }
        DayHistoryTrendView.firstRecordPosition(this.trendView);

        DayHistoryTrendView trend = trendView;
        // Unlike the page-based click listener, the index is stored as it is, with no page offset
        // added.
        trend.selectedPosition = index;
        trend.refreshViews();
    }
}
