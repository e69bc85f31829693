/*
 * Bar chart whose init replaces the default data, x-axis and legend renderers with custom ones as
 * soon as the library has set up its chart objects.
 */
package com.calvidex.waterreminder.main.home.history.view.day;

import android.content.Context;
import android.util.AttributeSet;

import app.history.chart.day.DayBarChartRenderer;
import app.history.chart.day.HourXAxisRenderer;
import app.chart.renderer.EmptyLegendRenderer;

import com.github.mikephil.charting.charts.BarChart;

public class DayBarChart extends BarChart {

    public DayBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        // Creates the animator, view-port handler, axes and transformer passed below.
        super.init();
        mRenderer = new DayBarChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxisRenderer = new HourXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mLegendRenderer = new EmptyLegendRenderer(mViewPortHandler, mLegend);
    }

}
