/*
 * Returns the day trend to today. It selects todayPosition and derives that day's page from seven
 * days per page. It then scrolls the day progress list to that page and refreshes the view.
 */
package app.history.chart.day;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;

public final class TrendNavClickListener implements View.OnClickListener {
    public final DayHistoryTrendView trendView;
    public TrendNavClickListener(DayHistoryTrendView trendView) {
        this.trendView = trendView;
    }
    @Override
    public final void onClick(View it) {
        DayHistoryTrendView trend = this.trendView;
        trend.selectedPosition = trend.todayPosition;
        // Integer division puts position 15 on page 2.
        trend.currentPage = trend.selectedPosition / 7;
        // The pager's positions run one higher than currentPage, so page 2 is reached at position
        // 3.
        trend.pagerSnapHelper.scrollToPosition((RecyclerView)trend.findViewById(R.id.dayDrinkProgressRecyclerView), trend.currentPage + 1);
        trend.refreshViews();
    }
}
