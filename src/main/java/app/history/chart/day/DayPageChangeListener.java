/*
 * Reacts to the day pager settling on a new page. It stores the matching page, selects the first
 * day that has a record, and refreshes the trend view.
 */
package app.history.chart.day;

import app.widget.pager.PageChangeListener;

import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;

public final class DayPageChangeListener implements PageChangeListener {
    public final DayHistoryTrendView trendView;

    public DayPageChangeListener(DayHistoryTrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageChanged(int previousPage,
    int page,
    int pageCount) {
        // Pager pages run one higher than currentPage; the nav click listener scrolls to
        // currentPage + 1, the inverse of this step.
        trendView.currentPage = page - 1;
        trendView.selectedPosition = DayHistoryTrendView.firstRecordPosition(trendView);
        trendView.refreshViews();
    }
}
