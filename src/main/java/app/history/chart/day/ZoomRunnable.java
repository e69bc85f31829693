/*
 * Applies a horizontal zoom to the day bar chart of zoomLevel divided by 8, keeping the vertical
 * scale at 1. The matrix is handed to the viewport handler's refresh, which replaces the touch
 * matrix and redraws the chart.
 */
package app.history.chart.day;

import android.graphics.Matrix;
import android.widget.FrameLayout;

import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.home.history.view.day.DayBarChart;
import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;

public final class ZoomRunnable implements Runnable {
    public final int zoomLevel;
    public final DayHistoryTrendView trendView;

    public ZoomRunnable(int zoomLevel, DayHistoryTrendView trendView) {
        this.zoomLevel = zoomLevel;
        this.trendView = trendView;
    }

    @Override
    public final void run() {
        int zoomLevel = this.zoomLevel;
        FrameLayout trendView = this.trendView;
        Matrix matrix = new Matrix();
        // The float division keeps fractional scales: level 8 gives 1x, 12 gives 1.5x and 24 gives
        // 3x, matching the reset scale. Integer division would turn 12/8 into 1.
        matrix.postScale((float)zoomLevel / 8.0F, 1.0F);
        ViewPortHandler viewPortHandler = ((DayBarChart)trendView.findViewById(R.id.historyBarChart)).getViewPortHandler();
        DayBarChart chart = (DayBarChart)trendView.findViewById(R.id.historyBarChart);
        viewPortHandler.refresh(matrix, chart, true);
    }
}
