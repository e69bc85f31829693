/*
 * Combined chart whose init swaps in a custom x-axis renderer and an empty legend renderer.
 * setWeekMonthAxisLeftRenderer then replaces the left-axis and data renderers and passes both the
 * same drawTarget flag.
 */
package com.calvidex.waterreminder.main.home.history.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import app.history.chart.week.VolumeCombinedRenderer;
import app.chart.renderer.EmptyLegendRenderer;
import app.history.chart.week.VolumeXAxisRenderer;
import app.history.chart.week.VolumeYAxisRenderer;

import com.github.mikephil.charting.charts.CombinedChart;

public class WeekMonthBarChart extends CombinedChart {
    public WeekMonthBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        // Must come first, because it creates the view-port handler, axes and transformer that
        // these renderers take.
        super.init();
        mXAxisRenderer = new VolumeXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mLegendRenderer = new EmptyLegendRenderer(mViewPortHandler, mLegend);
    }

    public void setWeekMonthAxisLeftRenderer(boolean drawTarget) {
        mAxisRendererLeft = new VolumeYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer,drawTarget);
        mRenderer = new VolumeCombinedRenderer(this, mAnimator, mViewPortHandler,drawTarget);
    }
}
