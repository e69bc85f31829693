/*
 * Listens to chart gestures on the day trend chart and reacts only to translation. Every other
 * callback is empty. Each pan or drag event looks up the group holding the slide-to-right guide
 * and sets it to GONE.
 */
package app.history.chart.day;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.Group;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;

public final class TrendGestureListener implements OnChartGestureListener {
    /**
     * The trend view is a FrameLayout, and its child views are found through it.
     */
    public final DayHistoryTrendView trendView;
    public TrendGestureListener(DayHistoryTrendView trendView) {
        this.trendView = trendView;
    }
    @Override
    public void onChartGestureStart(MotionEvent e, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent e, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // The group is looked up by id on every translate event, not cached.
        FrameLayout view = this.trendView;
        Group guideGroup = (Group)view.findViewById(R.id.slideToRightGuideGroup);
        // GONE removes the guide from layout as well as from view; later pans set the same value
        // again with no further effect.
        guideGroup.setVisibility(Group.GONE);
    }
}
