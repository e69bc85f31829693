/*
 * Resets the bar chart's zoom to a horizontal scale of 3 with no vertical scaling. It builds a
 * fresh matrix and passes it to the viewport handler's refresh, which replaces the chart's touch
 * matrix and redraws the chart because of the true flag.
 */
package app.history.chart.day;

import android.graphics.Matrix;
import android.widget.FrameLayout;

import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.home.history.view.day.DayBarChart;
import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;

/**
 * Runnable form lets the reset be posted to run later on the view's thread.
 */
public final class ZoomResetRunnable implements Runnable {
    public final DayHistoryTrendView trendView;

    public ZoomResetRunnable(DayHistoryTrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public final void run() {
        FrameLayout view = this.trendView;
        Matrix matrix = new Matrix();
        // The matrix starts as identity, so any earlier pan offset is discarded along with the old
        // zoom.
        matrix.postScale(3.0F, 1.0F);
        ViewPortHandler viewPortHandler = ((DayBarChart)view.findViewById(R.id.historyBarChart)).getViewPortHandler();
        DayBarChart chart = (DayBarChart)view.findViewById(R.id.historyBarChart);
        viewPortHandler.refresh(matrix, chart, true);
    }
}
